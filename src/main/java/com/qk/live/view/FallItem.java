/*
 * Moves one bitmap sprite across a rectangular area, one step each time it is drawn. The
 * constructor that takes an area picks a random start, a bitmap that may be rescaled, and fall and
 * sideways speeds. draw then calls update, which moves x and bounces it off the side edges, and
 * moves y up for type 1 and down otherwise. When loop is set, the item returns to its entry edge
 * with new speeds once it leaves the area. Each item copies its settings from a
 * FloatingBitmapBuilder, and prepareBitmap always rescales from the builder's bitmap rather than
 * the item's own.
 */
package com.qk.live.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.Random;

import unnamed.ScreenUtil;

public class FallItem {
    /**
     * X轴坐标
     */
    public float x;

    /**
     * Y轴坐标
     */
    public float y;
    public Bitmap bitmap;
    public Random random;


    public boolean scaled;
    public float bitmapWidth;              //图片本身宽度
    public float bitmapHeight;
    public boolean horizontalRandom;

    public float baseHorizontal;
    /**
     * X轴坐标偏移速度和位移方向
     */
    public float horizontalSpeed;
    public boolean movingLeft;
    public int type;

    public void draw(Canvas canvas) {
        update();
        canvas.drawBitmap(bitmap, x, y, null);
    }

    public final void update() {
        updateX();
        updateY();

        if (loop) {
            // Type 1 counts as gone once it is fully above the top (y below -bitmapHeight). Other
            // types count as gone once their top edge passes areaHeight. Either type also counts
            // as gone if x is more than one bitmap width outside the area.
            if ((type == 1 ? y < -bitmapHeight : y > areaHeight) || x < -bitmap.getWidth() || x > areaWidth + bitmap.getWidth()) {
                reset();
            }
        }
    }

    /**
     * 左右移动
     */
    public final void updateX() {
        // movingLeft only picks the sign, and horizontalSpeed is the step in pixels per frame.
        x = x + horizontalSpeed * (movingLeft ? -1 : 1);

        // Both edges clamp x and flip the direction, so the sprite bounces. For example, with
        // areaWidth 1080 and bitmapWidth 80, x = 1005 is clamped to 1000 and the sprite turns
        // left.
        if (x < 0) {
            x = 0;
            movingLeft = !movingLeft;
        }
        if (x > areaWidth - bitmapWidth) {
            x = areaWidth - bitmapWidth;
            movingLeft = !movingLeft;
        }
    }

    /**
     * 上下移动
     */
    public final void updateY() {
        // Type 1 rises, so y decreases. Every other type falls, so y increases by fallSpeed each
        // frame.
        if (type == 1) {
            y -= fallSpeed;

        } else {
            y += fallSpeed;
        }
    }

    public static final class FloatingBitmapBuilder {
        public Bitmap bitmap;
        public int type;

        public boolean scaled;
        public boolean randomSpeed;
        public float baseSpeed;

        public boolean horizontalRandom;
        public float baseHorizontal;

        /**
         * By default there is no scaling and no randomness, a sideways step of 5 and a fall step
         * of 10 per frame.
         */
        public FloatingBitmapBuilder(Bitmap bitmap, int type) {
            this.bitmap = bitmap;
            this.type = type;
            scaled = false;
            horizontalRandom = false;
            baseHorizontal = 5;
            randomSpeed = false;
            baseSpeed = 10;
        }

        /**
         * The builder's bitmap is resized to exactly width by height right away. randomScale only
         * records whether each item shrinks it again in prepareBitmap.
         */
        public FloatingBitmapBuilder setScale(int width, int height, boolean randomScale) {
            this.bitmap = scaleBitmap(this.bitmap, width, height);
            this.scaled = randomScale;

            return this;
        }

        public FloatingBitmapBuilder setSpeed(float baseSpeed, boolean randomSpeed) {
            this.baseSpeed = baseSpeed;
            this.randomSpeed = randomSpeed;

            return this;
        }

        public FloatingBitmapBuilder setHorizontal(float horizontal, boolean horizontalRandom) {
            this.baseHorizontal = horizontal;
            this.horizontalRandom = horizontalRandom;

            return this;
        }

        public FallItem build() {
            return new FallItem(this);
        }
    }

    /**
     * Each axis gets its own factor, so the aspect ratio can change. For example, 100x50 scaled to
     * 60x60 gives factors 0.6 and 1.2. The final true enables bitmap filtering while scaling.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;


        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);


        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }


    public int startX;
    public int startY;
    public int areaWidth ;
    public int areaHeight ;
    public boolean loop ;

    /**
     * Copies the builder's settings only. random, the area, the position and both speeds keep
     * their field defaults.
     */
    public FallItem(FloatingBitmapBuilder builder) {
        this.config = builder;
        this.bitmap = builder.bitmap;
        this.type = builder.type;
        this.scaled = builder.scaled;
        this.baseSpeed = builder.baseSpeed;
        this.randomSpeed = builder.randomSpeed;

        this.baseHorizontal = builder.baseHorizontal;
        this.horizontalRandom = builder.horizontalRandom;
    }

    /**
     * nextInt needs areaWidth and areaHeight to be positive, or it throws. startX falls in [0,
     * areaWidth).
     */
    public FallItem(FloatingBitmapBuilder builder, int areaWidth, int areaHeight, boolean loop) {
        random = new Random();
        this.areaWidth = areaWidth;
        this.areaHeight = areaHeight;
        this.startX = random.nextInt(areaWidth);//x轴初试位置

        this.type = builder.type;
        if(type == 1){
            // Type 1 starts below the screen, at ScreenUtil.screenHeight plus 0 to areaHeight-1.
            // Other types start in [-areaHeight, 0), above the top.
            this.startY = random.nextInt(areaHeight) + ScreenUtil.screenHeight;
        }else {
            this.startY = random.nextInt(areaHeight) - areaHeight;//Y轴
        }

        this.loop = loop;
        this.x = startX;//x轴初试位置
        this.y = startY;//Y轴


        config = builder;
        this.scaled = builder.scaled;
        // config and random must already be set here, because prepareBitmap reads config.bitmap
        // and uses random. The speed rolls below also need random.
        prepareBitmap();//设置图片和缩放

        this.randomSpeed = builder.randomSpeed;
        baseSpeed = builder.baseSpeed;//移动的最小速度
        randomizeFallSpeed();

        this.horizontalRandom = builder.horizontalRandom;
        baseHorizontal = builder.baseHorizontal;
        randomizeHorizontalSpeed();
    }

    public FloatingBitmapBuilder config;
    public boolean randomSpeed;
    public float baseSpeed;
    public float fallSpeed;

    /**
     * 下降速度随机生成,可以让下落速度有快有慢
     */
    public final void randomizeFallSpeed() {
        if (randomSpeed) {
            int rand = random.nextInt(3);
            // rand is 0, 1 or 2, so the speed is 1.0, 1.1 or 1.2 times baseSpeed. For example, a
            // base of 10 gives 10, 11 or 12.
            fallSpeed = rand * 0.10f * baseSpeed + baseSpeed;
        } else {
            fallSpeed = baseSpeed;

        }
    }

    /**
     * 设置图片和缩放
     */
    public final void prepareBitmap() {
        if (scaled) {
            // The factor is 0.5, 0.6 or 0.7, so a 100px wide source becomes 50, 60 or 70px.
            // Scaling always starts from config.bitmap, so repeated calls don't shrink the result
            // further each time.
            float rand = ((float) (random.nextInt(3) + 5)) * 0.1f;
            bitmap = scaleBitmap(config.bitmap, (int) (config.bitmap.getWidth() * rand),
                    (int) ((config.bitmap.getHeight()) * rand));
        } else {
            this.bitmap = config.bitmap;
        }

        // These sizes drive the edge clamp in updateX and the exit check in update.
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
    }

    /**
     * X轴坐标偏移速度和位移方向随机生成,可以让凋零有重叠的感觉
     */
    public final void randomizeHorizontalSpeed() {
        if (horizontalRandom) {
            movingLeft = random.nextBoolean();
            // hr runs from 0.0 to 1.4 in steps of 0.1, giving 1.0 to 2.4 times the base. For
            // example, a base of 5 gives 5 to 12. Without randomness the sprite always starts
            // moving left at the base speed.
            float hr = ((float) random.nextInt(15)) * 0.1f;
            horizontalSpeed = hr * baseHorizontal + baseHorizontal;
        } else {
            movingLeft = true;
            horizontalSpeed = baseHorizontal;
        }
    }

    public final void reset() {
        // Only y restarts, just below the bottom for type 1 and just above the top otherwise. x and
        // the bitmap are kept, and both speeds are rerolled.
        y = type == 1 ? areaHeight : -bitmapHeight;
        randomizeFallSpeed();
        randomizeHorizontalSpeed();
    }
}
