package BrineVel;

/**
 * A CMS certificate revocation list (RevocationInfoChoice), kept as its DER items.
 */
class RevocationInfoChoice extends NestedMessage
{
}
