/*
 * Callback contract that receives a byte array through its single onBytes method.
 */
package logupload;

public interface ByteArrayCallback {

    public void onBytes(byte[] bytes);

}
