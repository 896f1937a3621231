package BrineVel;

/**
 * Parameters that go with raw key material.
 */
class KeyParameters
{
}
