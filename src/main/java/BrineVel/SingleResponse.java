/*
 * Decodes one DER-encoded OCSP SingleResponse into public fields: the certificate ID, the status
 * tag number, the revocation time when revoked, thisUpdate and the optional nextUpdate.
 */
package BrineVel;

/**
 * OCSP SingleResponse: certID, certStatus (0 good, 1 revoked, 2 unknown), thisUpdate, [0] nextUpdate.
 */
class SingleResponse
{
    public NestedMessage certId = new NestedMessage();
    public int status = 0;
    public String revocationTime = null;
    public String thisUpdate = "";
    public String nextUpdate = null;

    public void decode(DerReader reader)
    {
        reader.enterSequence();
        certId.readFrom(reader);
        // The low five bits of the status element's tag are its tag number, so a revoked tag of
        // 0xA1 gives 1.
        status = reader.peekTag() & 0x1F;
        reader.enterTag(reader.peekTag());
        if (status == 1)
        {
            revocationTime = reader.readGeneralizedTime();
        }
        reader.exitSequence();
        thisUpdate = reader.readGeneralizedTime();
        // Only a context tag [0] is read as nextUpdate; otherwise nextUpdate stays null.
        if (reader.peekTag() == 0xA0)
        {
            reader.enterTag(0xA0);
            nextUpdate = reader.readGeneralizedTime();
            reader.exitSequence();
        }
        reader.exitSequence();
    }
}
