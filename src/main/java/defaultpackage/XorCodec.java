/*
 * Recovers text by Base64-decoding the input with the NO_WRAP flag (2), XORing the bytes with a
 * repeating key, and reading the result as UTF-8. If UTF-8 is reported unsupported, it falls back
 * to the platform charset.
 */
package defaultpackage;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public final class XorCodec {

  public String decode(String data, String key) {

    String s;
    try {
      s = new String(xorBytes(Base64.decode(data, 2), key), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      s = new String(xorBytes(Base64.decode(data, 2), key));
    }
    return s;
  }

  // XORs the data in place with the key, repeating the key as needed.
  private static byte[] xorBytes(byte[] data, String key) {

    int i = 0;
    int dataLength = data.length;
    int j = 0;
    int keyLength = key.length();
    while (i < dataLength) {
      if (j >= keyLength) {
        j = 0;
      }
      // Only the low byte of each key char matters, because the result is cast back to byte.
      // Example: 0x41 XOR 'B' (0x42) gives 0x03.
      data[i] = (byte) (data[i] ^ key.charAt(j));
      i++;
      j++;
    }
    return data;
  }
}
