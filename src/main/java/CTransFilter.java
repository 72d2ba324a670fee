/*
 * Keeps 0xc0a080 pixels unchanged; every other pixel keeps its RGB but gets alpha 0x80.
 */
import java.awt.image.RGBImageFilter;

class CTransFilter extends RGBImageFilter
{
	public int filterRGB(int x, int y, int rgb)
	{
		// 抜き色はそのまま、それ以外は半透明にする
		if( (rgb & 0xffffff) == 0xc0a080 )
		{
			return rgb;
		}
		return (rgb & 0xffffff) | 0x80000000;
	}
	public CTransFilter()
	{
		canFilterIndexColorModel = false;
	}
}
