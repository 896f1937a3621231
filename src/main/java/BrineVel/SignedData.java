package BrineVel;

import java.util.Vector;

class SignedData
{
    public int version=0;
    public Vector<NestedMessage> digestAlgorithms=new Vector<NestedMessage>();
    public Header encapContentInfo = new Header();
    public Vector<FieldDef> certificates = null;
    public Vector<IndexDef> crls = null;
    public Vector<Constraint> signerInfos = new Vector<Constraint>();

    public void readFrom(DerReader reader)
    {
        reader.enterSequence();
        version = reader.readInteger();
        reader.enterTag(0x31);
        while (reader.hasMore()) {
            NestedMessage digestAlgorithm = new NestedMessage();
            digestAlgorithm.readFrom(reader);
            digestAlgorithms.add(digestAlgorithm);
        }
        reader.exitSequence();
        encapContentInfo.readFrom(reader);
        if (reader.peekTag() == 0xA0) {
            reader.enterTag(0xA0);
            certificates = new Vector<FieldDef>();
            while (reader.hasMore()) {
                FieldDef certificate = new FieldDef();
                certificate.readFrom(reader);
                certificates.add(certificate);
            }
            reader.exitSequence();
        }

        if (reader.peekTag() == 0xA1) {
            reader.enterTag(0xA1);
            crls = new Vector<IndexDef>();
            while (reader.hasMore()) {
                IndexDef crl = new IndexDef();
                crl.readFrom(reader);
                crls.add(crl);
            }
            reader.exitSequence();
        }
        reader.enterTag(0x31);
        while (reader.hasMore()) {
            Constraint signerInfo = new Constraint();
            signerInfo.readFrom(reader);
            signerInfos.add(signerInfo);
       }
        reader.exitSequence();
        reader.exitSequence();
    }
}
