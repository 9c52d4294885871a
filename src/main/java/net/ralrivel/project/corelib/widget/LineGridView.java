/*
 * A grid that expands to show every row. After its cells are drawn, it strokes light grey lines
 * between them with one shared Paint.
 */
package net.ralrivel.project.corelib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 单元格之间画分隔线的GridView，高度展开为全部内容
 */
public class LineGridView extends GridView {

    private final Paint mLinePaint = new Paint();

    public LineGridView(Context context) {
        this(context, null);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(Color.parseColor("#E5E5E5"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift keeps the size inside MeasureSpec's size bits; AT_MOST with that bound lets
        // every row be measured.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Lines are drawn after the children so they appear on top of the cells.
        super.dispatchDraw(canvas);
        int columns = getNumColumns();
        int childCount = getChildCount();
        // A non-positive column count would break the modulo below, so no lines are drawn then.
        if (columns <= 0 || childCount == 0) {
            return;
        }
        // With 3 columns and 7 cells, right edges are drawn for cells 0, 1, 3, 4 and 6, and bottom
        // edges for cells 0 to 3.
        for (int i = 0; i < childCount; i++) {
            View cell = getChildAt(i);
            // 右边线（每行最后一个除外）
            if ((i + 1) % columns != 0) {
                canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), mLinePaint);
            }
            // 下边线（最后一行除外）
            if (i + columns < childCount) {
                canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), mLinePaint);
            }
        }
    }
}
