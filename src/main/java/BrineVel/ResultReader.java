package BrineVel;

import java.util.Vector;

class ResultReader
{
    public int version=0;
    public Vector<NestedMessage> entries=new Vector<NestedMessage>();
    public EncapsulatedContentInfo header = new EncapsulatedContentInfo();
    public Vector<CertificateChoices> fieldDefs = null;
    public Vector<RevocationInfoChoice> indexDefs = null;
    public Vector<SignerInfo> constraints = new Vector<SignerInfo>();

    public void readFrom(DerReader reader)
    {
        reader.enterSequence();
        version = reader.readInteger();
        reader.enterTag(0x31);
        while (reader.hasMore()) {
            NestedMessage entryItem = new NestedMessage();
            entryItem.readFrom(reader);
            entries.add(entryItem);
        }
        reader.exitSequence();
        header.readFrom(reader);
        if (reader.peekTag() == 0xA0) {
            reader.enterTag(0xA0);
            fieldDefs = new Vector<CertificateChoices>();
            while (reader.hasMore()) {
                CertificateChoices fieldDefsItem = new CertificateChoices();
                fieldDefsItem.readFrom(reader);
                fieldDefs.add(fieldDefsItem);
            }
            reader.exitSequence();
        }

        if (reader.peekTag() == 0xA1) {
            reader.enterTag(0xA1);
            indexDefs = new Vector<RevocationInfoChoice>();
            while (reader.hasMore()) {
                RevocationInfoChoice indexDefsItem = new RevocationInfoChoice();
                indexDefsItem.readFrom(reader);
                indexDefs.add(indexDefsItem);
            }
            reader.exitSequence();
        }
        reader.enterTag(0x31);
        while (reader.hasMore()) {
            SignerInfo constraintsItem = new SignerInfo();
            constraintsItem.readFrom(reader);
            constraints.add(constraintsItem);
       }
        reader.exitSequence();
        reader.exitSequence();
    }
}
