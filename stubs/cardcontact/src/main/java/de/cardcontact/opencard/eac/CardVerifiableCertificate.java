/*
 * Stand-in for the OpenCard Framework's card verifiable certificate, which no registry serves.
 * It reads the certificate's TLV far enough to show its CAR and CHR.
 */
package de.cardcontact.opencard.eac;

import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;

/**
 * Card verifiable certificate (outer tag 7F21)
 */
public class CardVerifiableCertificate {

	private final String car;
	private final String chr;

	public CardVerifiableCertificate(byte[] bytes) throws CertificateException {
		try {
			int[] cert = readTLV(bytes, 0);
			if (cert[0] != 0x7F21) {
				throw new CertificateException("Not a card verifiable certificate");
			}
			int[] body = readTLV(bytes, cert[1]);
			if (body[0] != 0x7F4E) {
				throw new CertificateException("Certificate body not found");
			}
			car = findText(bytes, body[1], body[1] + body[2], 0x42);
			chr = findText(bytes, body[1], body[1] + body[2], 0x5F20);
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new CertificateException("Truncated card verifiable certificate", e);
		}
	}

	/**
	 * Read tag and length at offset
	 *
	 * @return tag, offset of the value, length of the value
	 */
	private static int[] readTLV(byte[] b, int ofs) {
		int tag = b[ofs++] & 0xFF;
		if ((tag & 0x1F) == 0x1F) {
			int t;
			do {
				t = b[ofs++] & 0xFF;
				tag = (tag << 8) | t;
			} while ((t & 0x80) != 0);
		}
		int len = b[ofs++] & 0xFF;
		if (len > 0x80) {
			int n = len & 0x7F;
			len = 0;
			while (n-- > 0) {
				len = (len << 8) | (b[ofs++] & 0xFF);
			}
		}
		return new int[] { tag, ofs, len };
	}

	private static String findText(byte[] b, int ofs, int end, int tag) {
		while (ofs < end) {
			int[] tlv = readTLV(b, ofs);
			if (tlv[0] == tag) {
				return new String(b, tlv[1], tlv[2], StandardCharsets.ISO_8859_1);
			}
			ofs = tlv[1] + tlv[2];
		}
		return null;
	}

	@Override
	public String toString() {
		return "CVC CAR=" + car + " CHR=" + chr;
	}
}
