/*
 * Draws an image span whose vertical centre lines up with the centre of the text line, by shifting
 * the canvas before drawing the drawable.
 */
package net.ralrivel.project.wisdom.function.study.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class MyImageSpan extends ImageSpan {
	
	public MyImageSpan(Drawable drawable) {
		super(drawable);
	}
	
	@Override
     public void draw(Canvas canvas, CharSequence text, int start, int end,  
             float x, int top, int y, int bottom, Paint paint) {         
		
		 //设置基准线和行的中心线等高.  
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();  
        // With y 100, ascent -30, descent 10 and bounds bottom 40, the text centre is
        // (10+100+100-30)/2 = 90 and the image top lands at 90 - 20 = 70.
        Drawable b = getDrawable();        
         //让图片的中心线与文字的中心线对齐，计算y方向的位移
         int transY = (fm.descent + y + y + fm.ascent) / 2 - b.getBounds().bottom / 2;  
         
         canvas.save();  
         canvas.translate(x, transY);//绘制图片位移一段距离  
         b.draw(canvas);  
         canvas.restore();  
     }
}
