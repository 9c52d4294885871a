/*
 * Draws the step indicator for a list supplied through setData or updated through resetData, both
 * of which invalidate the view. onMeasure must run before onDraw, because it creates the shared
 * paint and the off-screen canvas. onDraw first places every node (initNodes), then paints the
 * background and connecting lines into the bitmap and copies that bitmap onto the view. It then
 * briefly points mCanvas at the view canvas so the text helpers draw there. Nodes before
 * mCurrNodeNO count as complete, the node at that index shows mCurrNodeState, and later nodes show
 * the default look.
 */
package net.ralrivel.project.wisdom.widget.multinodeprogress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import net.ralrivel.project.corelib.utils.AndroidUtils;
import net.ralrivel.project.wisdom.R;

/**
 * Horizontal step indicator. Nodes are spaced across the screen width and joined by lines. Each
 * node can carry a name, a state text and a date. Lines go into an off-screen bitmap, while
 * node icons and text are drawn straight onto the view canvas.
 */
public class MultiNodeProgress extends View {

	/**
	 * Replaced in onMeasure with 100dp in pixels. Half of it is the left inset of the first node.
	 */
	private int margin = 100;
	int mWidth;
	/**
	 * The bitmap takes its height from the measured height, and Bitmap.createBitmap rejects a
	 * height of zero.
	 */
	int mHeight; // * 需要定高 *
	Context mContext;
	int mNeedWidth;
	private Bitmap mBitmap;
	private Paint mPaint;
	/**
	 * Points at the bitmap canvas, except during the node loop in onDraw, when it points at the
	 * view canvas.
	 */
	private Canvas mCanvas;
	
	private String mDefaultNodeName = "节点";
	/**
	 * Starts from the attribute (default 2), and setData replaces it with the list size. initNodes
	 * reads this many entries from mNodeList.
	 */
	private int mNodesNum;
	private int mNodeRadius;
    private Drawable mCompleteProgressingDrawable;
    private Drawable mDefaultProgressingDrawable;
    private Drawable mFailureProgressDrawable;
    private Drawable mSuccessProgressDrawable;
    private Drawable mProgressingDrawable;
    
    private int mBgColor;
    private int mDefaultProcessLineColor;
    private int mFinishProcessLineColor;
    private int mDefaultNodeBgColor;
    private int mFinishNodeBgColor;
    private int mDefaultNodeTxtColor;
    private int mFinishNodeTxtColor;
    private int mFinishNodeStateTxtColor;
    private int mProgressingNodeStateTxtColor;
    private int mFailureNodeStateTxtColor;
    private int mDateTxtColor;
    /**
     * Compared against NodeStateEnum values. The default of -1 is the same as FAILURE's value.
     */
    private int mCurrNodeState;
	private int mCurrNodeNO;
	private int mNodeNameTextSize;
	private int mTextNodeVerticalDistance;
	
	private ArrayList<Node> mNodeList;
	
	public MultiNodeProgress(Context context) {
		this(context, null);
	}
	
	public MultiNodeProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MultiNodeProgress(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
	    // Attributes are read by position in the styleable array, so each index must match the
	    // declared attribute order.
	    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiNodeProgress);		
	    mNodesNum = a.getInteger(17, 2);
	    mNodeRadius = a.getDimensionPixelSize(16, 10);
	    mCompleteProgressingDrawable = a.getDrawable(1);
	    mDefaultProgressingDrawable = a.getDrawable(8);
	    mFailureProgressDrawable = a.getDrawable(10);
	    mSuccessProgressDrawable = a.getDrawable(20);
	    mProgressingDrawable = a.getDrawable(18);
	    mBgColor = a.getColor(0, 0xFFFFFFFF);
	    mDefaultProcessLineColor = a.getColor(7, 0xFF0000FF);
	    mFinishProcessLineColor = a.getColor(14, 0xFF00FF00);
	    mDefaultNodeBgColor = a.getColor(5, 0xFF888888);
	    mFinishNodeBgColor = a.getColor(11, 0xFF00FF00);
	    mDefaultNodeTxtColor = a.getColor(6, 0xFF888888);
	    mFinishNodeTxtColor = a.getColor(13, 0xFF00FF00);
	    mFinishNodeStateTxtColor = a.getColor(12, 0xFF00FF00);
	    mProgressingNodeStateTxtColor = a.getColor(19, 0xFF0000FF);
	    mFailureNodeStateTxtColor = a.getColor(9, 0xFFFF0000);
	    mDateTxtColor = a.getColor(4, 0xFF888888);
	    mCurrNodeState = a.getInt(3, -1);
	    mCurrNodeNO = a.getInt(2, 0);
	    mNodeNameTextSize = a.getDimensionPixelSize(15, 15);
	    mTextNodeVerticalDistance = a.getDimensionPixelSize(21, 80);
	    a.recycle();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		margin = AndroidUtils.dip2px(mContext, 100);
		// The bitmap is as wide as the display, not the measured width, and it is allocated again
		// on every measure pass.
		mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		mHeight = this.getMeasuredHeight();
		mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		mPaint = new Paint();
		mPaint.setColor(mDefaultProcessLineColor);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mCanvas = new Canvas(mBitmap);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until setData has supplied a non-empty list.
		if(mNodeList == null || mNodeList.isEmpty()) {
			return;
		}
		initNodes();
		drawProgressLine();
		if (mBitmap != null) { 
			mPaint.setColor(0xFFFF0000); 
            // The source and destination rectangles are equal, so the bitmap is copied one to one
            // at the view's origin.
            canvas.drawBitmap(mBitmap, new Rect( 0, 0, mBitmap.getWidth(), mBitmap.getHeight()), 
                    new Rect( 0, 0, mBitmap.getWidth(), mBitmap.getHeight()), mPaint); 
        } 
		
		// The text helpers draw on mCanvas. Swapping it here puts names, states and dates on the
		// view canvas rather than into the bitmap.
		Canvas bitmapCanvas = mCanvas;
		mCanvas = canvas;
		for(int i = 0; i < mNodeList.size(); ++i) {
			Node node = mNodeList.get(i);
			// Decides whether the name is drawn in the finish text color or the default one.
			boolean setResultName = true;
			// Each icon is a square with a side of twice the radius, and the node point is its
			// top-left corner. Example: with mCurrNodeNO 1 and SUCCESS, node 0 gets the complete
			// drawable, node 1 the success drawable and node 2 the default drawable.
			if(i < mCurrNodeNO) {
				mPaint.setColor(mFinishNodeBgColor);
				mCompleteProgressingDrawable.setBounds(node.getPoint().x, node.getPoint().y, 
						node.getPoint().x + mNodeRadius * 2, node.getPoint().y + mNodeRadius * 2);
				mCompleteProgressingDrawable.draw(canvas);
			} else if(i == mCurrNodeNO) {
				if(mCurrNodeState == NodeStateEnum.SUCCESS.getValue()) {
					 mPaint.setColor(mFinishNodeBgColor);
					 mSuccessProgressDrawable.setBounds(node.getPoint().x, node.getPoint().y, 
								node.getPoint().x + mNodeRadius * 2, node.getPoint().y + mNodeRadius * 2);
					 mSuccessProgressDrawable.draw(canvas);
				}  else if(mCurrNodeState == NodeStateEnum.FAILURE.getValue()) {
					mPaint.setColor(mDefaultNodeBgColor);
					mFailureProgressDrawable.setBounds(node.getPoint().x, node.getPoint().y, 
							node.getPoint().x + mNodeRadius * 2, node.getPoint().y + mNodeRadius * 2);
					mFailureProgressDrawable.draw(canvas);
					setResultName = false;
				} else if(mCurrNodeState == NodeStateEnum.PROGRESSING.getValue()) {
					mPaint.setColor(mDefaultNodeBgColor);
					mProgressingDrawable.setBounds(node.getPoint().x, node.getPoint().y, 
							node.getPoint().x + mNodeRadius * 2, node.getPoint().y + mNodeRadius * 2);
					mProgressingDrawable.draw(canvas);
				} else {
					mPaint.setColor(mDefaultNodeBgColor);
					mDefaultProgressingDrawable.setBounds(node.getPoint().x, node.getPoint().y, 
							node.getPoint().x + mNodeRadius * 2, node.getPoint().y + mNodeRadius * 2);
					mDefaultProgressingDrawable.draw(canvas);
					setResultName = false;
				}
			} else {
				mPaint.setColor(mDefaultNodeBgColor);
				mDefaultProgressingDrawable.setBounds(node.getPoint().x, node.getPoint().y, 
						node.getPoint().x + mNodeRadius * 2, node.getPoint().y + mNodeRadius * 2);
				mDefaultProgressingDrawable.draw(canvas);
				setResultName = false;
			}
			drawNodeName(node.getNodeName(), node, setResultName);
			// Earlier nodes always get the SUCCESS color for their state text, and the current
			// node uses the real state.
			if(i <= mCurrNodeNO) {
				drawNodeStateName(node.getNodeStateName(), node, i < mCurrNodeNO ? NodeStateEnum.SUCCESS.getValue() : mCurrNodeState);
			}
			// A date appears on completed nodes, and on the current node only when its state is
			// SUCCESS.
			if(i < mCurrNodeNO || (i == mCurrNodeNO && mCurrNodeState == NodeStateEnum.SUCCESS.getValue())) {
				drawNodeDate(node.getDate(), node, true);
			}
			invalidate();
		}
		// Puts the bitmap canvas back so the next drawProgressLine draws off screen again.
		mCanvas = bitmapCanvas;
	}
	
	public void setData(ArrayList<Node> nodeList, int currNodeNO, int currNodeState) {
		// A null or empty list is ignored and the previous data stays. The list is kept by
		// reference, not copied.
		if(nodeList == null || nodeList.isEmpty()) {
			return;
		}
		mNodeList = nodeList;
		mCurrNodeNO = currNodeNO;
		mCurrNodeState = currNodeState;
		mNodesNum = mNodeList.size();
		invalidate();
	}
	
	/**
	 * Changes only the index and state. Without an earlier setData, onDraw still returns early.
	 */
	public void resetData(int curNodeNO, int curNodeState) {
		mCurrNodeNO = curNodeNO;
		mCurrNodeState = curNodeState;
		invalidate();
	}
	
	
	
	private void drawNodeName(String name, Node node, boolean setResultName) {
		mPaint.setTextSize(mNodeNameTextSize);;
		float length = mPaint.measureText(name);
		mPaint.setColor(setResultName ? mFinishNodeTxtColor : mDefaultNodeTxtColor);
		// Subtracting half the text width and adding the radius centers the text on the icon.
		// Example: x 150, radius 10 and a 40px-wide text start at 140, centered on 160. The
		// baseline sits mTextNodeVerticalDistance below the icon's top.
		mCanvas.drawText(name, 
				node.getPoint().x - (length / 2) + mNodeRadius, 
				node.getPoint().y + mTextNodeVerticalDistance, mPaint);
	}
	
	private void drawNodeStateName(String name, Node node, int nodeState) {
		float length = mPaint.measureText(name);
		mPaint.setTextSize(mNodeNameTextSize);;
		int txtColor = mDefaultNodeTxtColor;
		// FAILURE and SUCCESS get their own colors. Any other state, including an unknown code,
		// uses the progressing color.
		if(nodeState == NodeStateEnum.FAILURE.getValue()) {
			txtColor = mFailureNodeStateTxtColor;
		} else if(nodeState == NodeStateEnum.SUCCESS.getValue()) {
			txtColor = mFinishNodeStateTxtColor;
		} else {
			txtColor = mProgressingNodeStateTxtColor;
		}
		mPaint.setColor(txtColor);
		// The baseline sits half of mTextNodeVerticalDistance above the icon's top, so the state
		// text appears over the node.
		mCanvas.drawText(name, 
				node.getPoint().x - (length / 2) + mNodeRadius, 
				node.getPoint().y - mTextNodeVerticalDistance / 2, mPaint);
	}
	
	private void drawNodeDate(String name, Node node, boolean hasDate) {
		float length = mPaint.measureText(name);
		mPaint.setTextSize(mNodeNameTextSize);;
		mPaint.setColor(getResources().getColor(R.color.gray));
		// The baseline is twice mTextNodeVerticalDistance below the icon's top, so the date sits
		// under the name.
		mCanvas.drawText(name, 
				node.getPoint().x - (length / 2) + mNodeRadius, 
				node.getPoint().y + mTextNodeVerticalDistance * 2 , mPaint);
	}
	
	
	
	private void initNodes() {
		// at most three gaps share the available width
		int band = mNodesNum - 1 < 3 ? mNodesNum - 1 : 3;
		// Example: width 1080, margin 300 and radius 10 give (1080-300-20)/3 = 253.33 for four or
		// more nodes. With a single node, band is 0 and the float division gives Infinity, but
		// multiplying by i = 0 still puts that node at margin/2.
		float distance = ((float) mWidth - margin - mNodeRadius * 2) / band;
		for(int i = 0; i < mNodesNum; ++i) {
			Node node = mNodeList.get(i);
			
			if(i == 0) {
				// The cast applies to distance before the multiplication, so node 2 in the example
				// lands at 253*2+150 = 656. A height of 200 gives y = 100-10-25 = 65 for every
				// node.
				node.setPoint(new Point((int) distance * i + margin / 2, mHeight / 2 - mNodeRadius - mHeight / 8));
			} else if (i == mNodesNum - 1) {
				node.setPoint(new Point((int) distance * i + margin / 2, mHeight / 2 - mNodeRadius - mHeight / 8));
			} else {
				node.setPoint(new Point((int) distance * i + margin / 2, mHeight / 2 - mNodeRadius - mHeight / 8));
			}
			// Type 1 marks the current node, and every other node gets type 0.
			if(mCurrNodeNO == i) {
				node.setType(1);
			} else {
				node.setType(0);
			}
		}
	}
	
	private void drawProgressLine() {
		Paint paint = new Paint();
		paint.setColor(mBgColor);
		// Filling the bitmap with the background first erases the previous frame's lines.
		mCanvas.drawRect(0, 0, mWidth, mHeight, paint);
		// Integer division, so a radius of 10 gives a stroke of 2.
		mPaint.setStrokeWidth(mNodeRadius / 4);
		for(int i = 0; i < mNodeList.size() - 1; ++i) {
			Node node1 = mNodeList.get(i);
			Node node2 = mNodeList.get(i + 1);
			// Segment i joins node i and node i+1, and it takes the finish color once node i is
			// complete.
			if(i < mCurrNodeNO) {
				mPaint.setColor(mFinishProcessLineColor);
			} else {
				mPaint.setColor(mDefaultProcessLineColor);
			}
			 
			// The line runs from one radius right of the first icon's right edge to one radius
			// left of the next icon. It is drawn at y plus radius, the icons' vertical center.
			mCanvas.drawLine(node1.getPoint().x + mNodeRadius * 3, node1.getPoint().y + mNodeRadius, 
					node2.getPoint().x - mNodeRadius, node2.getPoint().y + mNodeRadius, mPaint);
		}
	}
}
