/*
 * Stand-in for CardContact's SmartCard-HSM JCA provider, which no registry serves.
 * It stands for a card with no keys: its key store is always empty.
 */
package de.cardcontact.smartcardhsmprovider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;

/**
 * Provider offering the key store type SmartCardHSMKeyStore
 */
public class SmartCardHSMProvider extends Provider {

	private static final long serialVersionUID = 1L;

	public SmartCardHSMProvider(String name, boolean useDefaultReader) {
		super(name, "1.0", "SmartCard-HSM stand-in (no card)");
		putService(new Service(this, "KeyStore", "SmartCardHSMKeyStore", SmartCardHSMKeyStore.class.getName(), null, null));
	}

	/**
	 * The key store of a card that holds no keys and no certificates
	 */
	public static class SmartCardHSMKeyStore extends KeyStoreSpi {

		@Override
		public Key engineGetKey(String alias, char[] password) {
			return null;
		}

		@Override
		public Certificate[] engineGetCertificateChain(String alias) {
			return null;
		}

		@Override
		public Certificate engineGetCertificate(String alias) {
			return null;
		}

		@Override
		public Date engineGetCreationDate(String alias) {
			return null;
		}

		@Override
		public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
			throw new KeyStoreException("No card connected");
		}

		@Override
		public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
			throw new KeyStoreException("No card connected");
		}

		@Override
		public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
			throw new KeyStoreException("No card connected");
		}

		@Override
		public void engineDeleteEntry(String alias) throws KeyStoreException {
			throw new KeyStoreException("No card connected");
		}

		@Override
		public Enumeration<String> engineAliases() {
			return Collections.emptyEnumeration();
		}

		@Override
		public boolean engineContainsAlias(String alias) {
			return false;
		}

		@Override
		public int engineSize() {
			return 0;
		}

		@Override
		public boolean engineIsKeyEntry(String alias) {
			return false;
		}

		@Override
		public boolean engineIsCertificateEntry(String alias) {
			return false;
		}

		@Override
		public String engineGetCertificateAlias(Certificate cert) {
			return null;
		}

		@Override
		public void engineStore(OutputStream stream, char[] password) throws IOException {
			throw new IOException("No card connected");
		}

		/**
		 * Does nothing here, so the store stays empty. The real provider reads its entries from
		 * the card.
		 */
		@Override
		public void engineLoad(InputStream stream, char[] password) {
		}
	}
}
