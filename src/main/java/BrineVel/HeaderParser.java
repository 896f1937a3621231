/*
 * Parses a gzip header as a series of fixed-size chunks. A state machine keeps its position in
 * state and the FLG byte in flags. Each emitChunk call handles one chunk, then calls setLimit with
 * the size of the next one, so sections are read in gzip order: magic and method, flags, the six
 * time/XFL/OS bytes, then the extra field, file name, comment and header CRC when their flag bits
 * are set. A limit of zero marks the end of the header.
 */
package BrineVel;

/**
 * <p>
 *  Walks a gzip header; the flag bits select the optional extra, name, comment and header CRC sections.
 * </p>
 */
class HeaderParser extends BlockCounter {

    /**
     * The gzip FLG byte, read in state 110: 0x04 extra field, 0x08 file name, 0x10 comment, 0x02
     * header CRC.
     */
    int flags = 0x00;

    /*
     * Current state in the machine
     */
    int state = 0x64;

    ResettableState buffer2 = new ResettableState();

    /**
     * Constructor
     */
    public HeaderParser() {
        super();
        // The first chunk is the two magic bytes plus the compression method byte.
        setLimit(3);
        state = 0x64;
    }

    @Override
    public void emitChunk(byte[] buffer, int offset, int length) {
        // process state machine
        switch (state) {
            case 100: {
                state = 0x6e;
                setLimit(1);
                break;
            }
            case 110: {
                flags = buffer[offset];
                state = 0x78;
                // Six bytes follow: a four-byte modification time, the extra-flags byte and the OS
                // byte.
                setLimit(6);
                break;
            }
            case 120: {
                // Sections are tried in their order in the header, so with flags 0x0C the extra
                // field comes first and the name second.
                if((flags & 0x04) != 0) {
                    state = 0x82;
                    setLimit(2);
                    break;
                }
                else if((flags & 0x08) != 0) {
                    state = 0x8c;
                    setLimit(1);
                    break;
                }
                else if((flags & 0x10) != 0) {
                    state = 0x96;
                    setLimit(1);
                    break;
                }
                else if((flags & 0x02) != 0) {
                    state = 0xa0;
                    setLimit(2);
                    break;
                }

                setLimit(0);
                break;
            }
            case 130: {
                // little-endian length of the extra field
                int extraLength = (0xff & buffer[offset]) + ((buffer[offset + 1] & 0xff) << 8);
                // Example: bytes 0x10, 0x01 give 16 + 256 = 272 extra bytes to skip in state 131.
                // A zero length goes straight to the next flagged section.
                if(extraLength > 0) {
                    state = 0x83;
                    setLimit(extraLength);
                    break;
                }
                if((flags & 0x08) != 0) {
                    state = 0x8c;
                    setLimit(1);
                    break;
                }
                else if((flags & 0x10) != 0) {
                    state = 0x96;
                    setLimit(1);
                    break;
                }
                else if((flags & 0x02) != 0) {
                    state = 0xa0;
                    setLimit(2);
                    break;
                }
                setLimit(0);
                break;
            }
            case 131: {
                setLimit(0);
                if((flags & 0x08) != 0) {
                    state = 0x8c;
                    setLimit(1);
                    break;
                }
                else if((flags & 0x10) != 0) {
                    state = 0x96;
                    setLimit(1);
                    break;
                }
                else if((flags & 0x02) != 0) {
                    state = 0xa0;
                    setLimit(2);
                    break;
                }

                setLimit(0);
                break;
            }
            case 140: {
                // The name is read one byte at a time. A non-zero byte leaves state and limit
                // unchanged, so the next byte comes back here. The zero terminator moves on to the
                // comment, the CRC or the end.
                byte last = (byte) (0xff & buffer[offset]);
                if(last == 0x00) {
                    if((flags & 0x10) != 0) {
                        state = 0x96;
                        setLimit(1);
                        break;
                    }
                    if((flags & 0x02) != 0) {
                        state = 0xa0;
                        setLimit(2);
                        break;
                    }
                    setLimit(0);
                    break;
                }
                break;
            }
            case 150: {
                // This is the same zero-terminated scan for the comment, which can be followed
                // only by the CRC.
                byte last = (byte) (0xff & buffer[offset]);
                if(last == 0x00) {
                    if((flags & 0x02) != 0) {
                        state = 0xa0;
                        setLimit(2);
                        break;
                    }
                    setLimit(0);
                }
                break;
            }
            case 160:
                // The two CRC bytes are the last part of the header.
                setLimit(0);
                break;
        }
    }

}
