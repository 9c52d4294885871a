/*
 * Extends GridView to draw separator lines between its visible cells after the normal drawing. It
 * gets the row count from the child count and the column count. Each line's position is a multiple
 * of the first cell's bottom or right edge, and the lines span from the first cell to the last
 * column or last row.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import net.ralrivel.project.wisdom.R;

/**
 * 活动列表GridView
 */
public class MyActiveDetailGridView extends GridView {
    public MyActiveDetailGridView(Context context) {
        super(context);
    }

    public MyActiveDetailGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyActiveDetailGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Recalculated on every draw from the current children.
     */
    private int rownum;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int columnNum = this.getNumColumns();
        int count = this.getChildCount();
        // 没有子项时不画分割线
        if (count == 0) {
            return;
        }
        // This is a rounding-up division: 6 cells in 3 columns give 2 rows, and 7 cells give 3.
        if (count % columnNum == 0) {
            rownum = count / columnNum;
        }
        else {
            rownum = count / columnNum + 1;

        }
        // 设置画笔
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(2);
        p.setColor(getContext().getResources().getColor(R.color.gray_E9EEF4));
        View cellLeftTopView = getChildAt(0);
        View cellRightTopView = getChildAt(columnNum - 1);
        // First cell of the last row; with 3 rows of 3 columns this is child 6, whose bottom edge
        // ends the vertical lines.
        View cellLeftBottomView = getChildAt((rownum - 1) * columnNum);
        int row = 1;
        int column = 1;
        // Each pass draws a horizontal line while rows remain and a vertical line while columns
        // remain. Line k is placed at k times the first cell's bottom or right.
        while (row < rownum || column < columnNum) {
            if (row == rownum) {
                cellRightTopView = getChildAt(count - (rownum - 1) * columnNum - 1);
            }
            // 横线
            if (row < rownum) {
                // Horizontal line k runs from the first cell's left edge to the top-right cell's
                // right edge, at k times the cell bottom.
                canvas.drawLine(cellLeftTopView.getLeft(), cellLeftTopView.getBottom() * row, cellRightTopView.getRight(), cellRightTopView.getBottom() * row, p);
            }
            // 竖线
            if (column < columnNum) {
                // Vertical line k runs from the top of the first cell down to the bottom of the
                // last row. With 2 rows and 4 columns the loop runs three times, and only the
                // first pass also draws a horizontal line.
                canvas.drawLine(cellLeftTopView.getRight() * column, cellLeftTopView.getTop(), cellLeftBottomView.getRight() * column, cellLeftBottomView.getBottom(), p);
            }
            row++;
            column++;
        }

    }
}
