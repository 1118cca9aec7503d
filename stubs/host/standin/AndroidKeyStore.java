/*
 * Stand-in for the device's Android Keystore, which the JVM under Robolectric doesn't have: a JCA
 * provider named "AndroidKeyStore" that generates an AES key under the alias of the
 * KeyGenParameterSpec it is given and keeps its keys in memory, out of the app's data, as the
 * device does. install() registers it afresh, with no keys.
 */
package standin;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AndroidKeyStore extends Provider {
	private static final Map<String, Key> keys = new HashMap<String, Key>();

	private AndroidKeyStore() {
		super("AndroidKeyStore", "1.0", "stand-in of the device's key store");
		put("KeyStore.AndroidKeyStore", Store.class.getName());
		put("KeyGenerator.AES", Generator.class.getName());
	}

	public static void install() {
		Security.removeProvider("AndroidKeyStore");
		keys.clear();
		Security.addProvider(new AndroidKeyStore());
	}

	/** the key store: only the members the app calls */
	public static class Store extends KeyStoreSpi {
		public void engineLoad(InputStream stream, char[] password) {
		}

		public boolean engineContainsAlias(String alias) {
			return keys.containsKey(alias);
		}

		public Key engineGetKey(String alias, char[] password) {
			return keys.get(alias);
		}

		public Certificate[] engineGetCertificateChain(String alias) {
			throw new UnsupportedOperationException();
		}

		public Certificate engineGetCertificate(String alias) {
			throw new UnsupportedOperationException();
		}

		public Date engineGetCreationDate(String alias) {
			throw new UnsupportedOperationException();
		}

		public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
			throw new UnsupportedOperationException();
		}

		public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
			throw new UnsupportedOperationException();
		}

		public void engineSetCertificateEntry(String alias, Certificate cert) {
			throw new UnsupportedOperationException();
		}

		public void engineDeleteEntry(String alias) {
			throw new UnsupportedOperationException();
		}

		public Enumeration<String> engineAliases() {
			throw new UnsupportedOperationException();
		}

		public int engineSize() {
			throw new UnsupportedOperationException();
		}

		public boolean engineIsKeyEntry(String alias) {
			throw new UnsupportedOperationException();
		}

		public boolean engineIsCertificateEntry(String alias) {
			throw new UnsupportedOperationException();
		}

		public String engineGetCertificateAlias(Certificate cert) {
			throw new UnsupportedOperationException();
		}

		public void engineStore(OutputStream stream, char[] password) {
			throw new UnsupportedOperationException();
		}
	}

	/** makes a 128-bit AES key, the device's default size, and keeps it under the spec's alias */
	public static class Generator extends KeyGeneratorSpi {
		private String alias;

		protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
			alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
		}

		protected void engineInit(SecureRandom random) {
			throw new UnsupportedOperationException();
		}

		protected void engineInit(int keysize, SecureRandom random) {
			throw new UnsupportedOperationException();
		}

		protected SecretKey engineGenerateKey() {
			byte[] bytes = new byte[16];
			new SecureRandom().nextBytes(bytes);
			SecretKey key = new SecretKeySpec(bytes, "AES");
			keys.put(alias, key);
			return key;
		}
	}
}
