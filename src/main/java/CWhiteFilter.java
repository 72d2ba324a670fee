/*
 * Returns -1, opaque white in ARGB, for pixels that are neither black nor 0xc0a080; those keep
 * their alpha.
 */
import java.awt.image.RGBImageFilter;

// 黒と抜き色以外を白にするフィルタ
class CWhiteFilter extends RGBImageFilter
{
	public int filterRGB(int x, int y, int rgb)
	{
		if( (rgb & 0xffffff) == 0x000000 )
		{
			return rgb;
		}
		if( (rgb & 0xffffff) == 0xc0a080 )
		{
			return rgb;
		}
		return -1;
	}
	public CWhiteFilter()
	{
		canFilterIndexColorModel = false;
	}
}
