/*
 * Mutable holder of a byte payload and an integer response code. setData and setErrorCode write
 * the same fields as setPayload and setCode. The array is stored and returned without copying.
 */
package app.hostinfo;

/**
 * 二进制有效载荷
 *
 */
public final class BinaryPayload {
    /**
     * 有效载荷
     */
    private byte[] payload;

    /**
     * 响应码
     */
    private Integer code;

    public final byte[] getPayload() {
        return this.payload;
    }

    public final Integer getCode() {
        return this.code;
    }

    public final void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public final void setCode(Integer code) {
        this.code = code;
    }

    public final void setData(byte[] data) {
        this.payload = data;
    }

    public final void setErrorCode(Integer errorCode) {
        this.code = errorCode;
    }
}
