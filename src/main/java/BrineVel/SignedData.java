/*
 * Parses a DER structure in a fixed order: version, a SET of digest algorithms, the encapsulated
 * content, optional certificate and revocation lists, then a SET of signer infos. The two optional
 * lists stay null when their tags are absent, while the others start empty.
 */
package BrineVel;

import java.util.Vector;

class SignedData
{
    public int version=0;
    public Vector<NestedMessage> digestAlgorithms=new Vector<NestedMessage>();
    public EncapsulatedContentInfo encapContentInfo = new EncapsulatedContentInfo();
    public Vector<CertificateChoices> certificates = null;
    public Vector<RevocationInfoChoice> crls = null;
    public Vector<SignerInfo> signerInfos = new Vector<SignerInfo>();

    public void readFrom(DerReader reader)
    {
        reader.enterSequence();
        version = reader.readInteger();
        // 0x31 is the DER SET tag; each element is read as a NestedMessage until the reader
        // reports no more.
        reader.enterTag(0x31);
        while (reader.hasMore()) {
            NestedMessage digestAlgorithm = new NestedMessage();
            digestAlgorithm.readFrom(reader);
            digestAlgorithms.add(digestAlgorithm);
        }
        reader.exitSequence();
        encapContentInfo.readFrom(reader);
        // Optional parts are detected by peeking at the next tag without entering it: 0xA0
        // introduces certificates and 0xA1 revocation entries.
        if (reader.peekTag() == 0xA0) {
            reader.enterTag(0xA0);
            certificates = new Vector<CertificateChoices>();
            while (reader.hasMore()) {
                CertificateChoices certificate = new CertificateChoices();
                certificate.readFrom(reader);
                certificates.add(certificate);
            }
            reader.exitSequence();
        }

        if (reader.peekTag() == 0xA1) {
            reader.enterTag(0xA1);
            crls = new Vector<RevocationInfoChoice>();
            while (reader.hasMore()) {
                RevocationInfoChoice crl = new RevocationInfoChoice();
                crl.readFrom(reader);
                crls.add(crl);
            }
            reader.exitSequence();
        }
        reader.enterTag(0x31);
        while (reader.hasMore()) {
            SignerInfo signerInfo = new SignerInfo();
            signerInfo.readFrom(reader);
            signerInfos.add(signerInfo);
       }
        reader.exitSequence();
        // The first exit closes the signer-info SET, and this one closes the outer sequence opened
        // at the start.
        reader.exitSequence();
    }
}
