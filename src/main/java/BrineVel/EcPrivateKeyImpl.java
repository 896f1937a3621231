/*
 * Holds an elliptic-curve private key as its scalar plus the public point coordinates, curve
 * parameters and curve name, and exposes them through the standard ECPrivateKey interface.
 * getEncoded passes all three numbers, each padded to the curve's field size, to
 * EcPrivateKeyEncoder and returns its output unchanged.
 */
package BrineVel;

import java.math.BigInteger;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECParameterSpec;

class EcPrivateKeyImpl implements ECPrivateKey {
    // privateScalar is the value of the EC private key
    protected BigInteger privateScalar = null;

    // Coordinates of the public key point.
    protected BigInteger coordinateX = null;
    protected BigInteger coordinateY = null;

    private ECParameterSpec curveParams;
    private String         curveName;

    public EcPrivateKeyImpl(BigInteger privateScalar, BigInteger coordinateX, BigInteger coordinateY, ECParameterSpec curveParams, String curveName) {
        this.privateScalar = privateScalar;
        this.coordinateX = coordinateX;
        this.coordinateY = coordinateY;
        this.curveParams = curveParams;
        this.curveName = curveName;
    }

    @Override
    public BigInteger getS() {
        return privateScalar;
    }

    @Override
    public String getAlgorithm() {
        return "ECC";
    }

    @Override
    public String getFormat() {
        return "";
    }

    @Override
    public byte[] getEncoded() {
        EcPrivateKeyEncoder encoder = new EcPrivateKeyEncoder();
        encoder.keyFields = new EcPrivateKeyFields();
        // setCurveName runs before any getFieldSize call. BigInteger.toByteArray gives a minimal
        // two's-complement form whose length can differ from the field size, so each value goes
        // through pad with that size. A null scalar or coordinate makes its toByteArray call throw
        // NullPointerException.
        encoder.keyFields.setCurveName(curveName);
        encoder.keyFields.privateKey = EcPrivateKeyFields.pad(
                privateScalar.toByteArray(),
                encoder.keyFields.getFieldSize());
        encoder.keyFields.publicX = EcPrivateKeyFields.pad(
                coordinateX.toByteArray(),
                encoder.keyFields.getFieldSize());
        encoder.keyFields.publicY = EcPrivateKeyFields.pad(
                coordinateY.toByteArray(),
                encoder.keyFields.getFieldSize());
        return encoder.encode();
    }

    @Override
    public ECParameterSpec getParams() {
        return curveParams;
    }
}
