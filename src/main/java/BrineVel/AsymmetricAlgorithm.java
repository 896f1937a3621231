package BrineVel;

/**
 * A public-key algorithm: a signature or a key agreement.
 */
abstract class AsymmetricAlgorithm
{
}
