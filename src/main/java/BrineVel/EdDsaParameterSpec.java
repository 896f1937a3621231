/*
 * Holds an EdDSA algorithm code as an AlgorithmParameterSpec.
 */
package BrineVel;

import java.io.Serializable;
import java.security.spec.AlgorithmParameterSpec;

class EdDsaParameterSpec implements Serializable, AlgorithmParameterSpec
{
    private int algorithm;
    public EdDsaParameterSpec(int algorithm) throws CoreException
    {
        // Any other code fails with error 280, so every instance holds one of 3, 4, 5 or 6.
        if (algorithm != 3 && algorithm != 4 && algorithm != 5 && algorithm != 6)
        {
            throw new CoreException(280, "Invalid EdDSA algorithm.");
        }

        this.algorithm = algorithm;
    }

    public int getAlgorithm()
    {
        return algorithm;
    }

}
