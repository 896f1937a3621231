package BrineVel;

/**
 * A CMS certificate (CertificateChoices), kept as its DER items.
 */
class CertificateChoices extends NestedMessage
{
}
