package defaultpackage;

public class LinearMapper {
    private float slope; // 斜率
    private float intercept; // 截距
    private boolean isHorizontal = false; // 水平线
    private boolean isVertical = false; // 垂直线
    private float constantY; // 当为水平线时的Y值
    private float constantX; // 当为垂直线时的X值

    /**
     * Horizontal is tested first, so two identical points count as horizontal. Example: (0,1) to
     * (2,5) gives slope 2 and intercept 1.
     */
    public LinearMapper(float fromX, float fromY, float toX, float toY) {
        if (fromY == toY) { // 水平线
            this.isHorizontal = true;
            this.constantY = fromY;
        } else if (fromX == toX) { // 垂直线
            this.isVertical = true;
            this.constantX = fromX;
        } else { // 倾斜线
            this.slope = (toY - fromY) / (toX - fromX);
            this.intercept = fromY - this.slope * fromX;
        }
    }

    /**
     * Stays 0 for horizontal and vertical lines.
     */
    public float getSlope() {
        return this.slope;
    }

    /**
     * 获取水平线标志位
     */
    public boolean isHorizontal() {
        return this.isHorizontal;
    }

    /**
     * 获取垂直线标志位
     */
    public boolean isVertical() {
        return this.isVertical;
    }

    /**
     * 根据给定的横坐标x获取对应的纵坐标y
     *
     * @param x 横坐标
     * @return y
     */
    public float getY(float x) {
        float y = 0;
        // A vertical line has no single y, so 0 is returned.
        if (this.isHorizontal) {
            y = this.constantY;
        } else if (this.isVertical) {

        } else {
            y = this.slope * x + this.intercept;
        }

        return y;
    }

    /**
     * 根据给定的纵坐标y获取对应的横坐标x
     *
     * @param y 纵坐标
     * @return x 横坐标
     */
    public float getX(float y) {
        float x = 0;
        // A horizontal line has no single x, so 0 is returned. With the example line, getX(5)
        // gives 2.
        if (this.isHorizontal) {

        } else if (this.isVertical) {
            x = this.constantX;
        } else {
            x = (y - this.intercept) / this.slope;
        }

        return x;
    }

}
