/*
 * Reads a URL's bytes one at a time: Open stores a buffered stream that ReadByte and Close then
 * use, so Open must succeed before either of them is called.
 */
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * URL からのファイル読み込み
 */
class CFile
{
	private InputStream m_Stream;

	// 開く (開けなければ false)
	public boolean Open(String stUrl)
	{
		try {
			m_Stream = new BufferedInputStream(new URL(stUrl).openStream());
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	// 1バイト読む (終端では 0)
	public byte ReadByte()
	{
		try {
			int n = m_Stream.read();
			// End of stream and read errors both fall through to return 0, the same value as a
			// data byte of 0.
			if (n >= 0) return (byte)n;
		} catch (IOException e) {
		}
		return 0;
	}

	public void Close()
	{
		try {
			m_Stream.close();
		} catch (IOException e) {
		}
	}
}
