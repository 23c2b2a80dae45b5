/*
 * Builds one particle setup from a JSON object, loading its sprite-sheet texture, and then
 * animates one particle from that setup. generate() places the particle at a random point inside
 * the configured box, and move() pushes it along its velocity at most once per frame interval.
 * Each of these steps projects the 3D point through a 4x4 column-major matrix into normalized
 * screen space, scales the quad by inverse distance and picks the current sprite-sheet cell. The
 * copy constructor copies the setup and the texture id, but not the id, position or timing state.
 * Calls run in order: parseConfig or copy, then generate, then move repeatedly until isDied;
 * getPositionFloatBuff and getTexturePos read whatever the latest step left behind.
 */
package com.media.engine.effects.huajiao.bralefen.arscene.bean;

import android.opengl.GLES20;
import android.text.TextUtils;

import com.media.engine.effects.huajiao.mediatools.effect.MultiTexture2dProgram;
import com.media.engine.effects.huajiao.mediatools.effect.ToolsUtil;
import com.media.engine.effects.huajiao.mediatools.utils.MTFileUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArParticlesBean {
    private final static String TAG = "ArParticlesBean";
    private float desPositionX;
    private float desPositionY;
    private float desPositionZ;
    /**
     * Projected quad centre (x, y, and w in the Z field) and half-size in normalized device units,
     * written by getScreenCoordinates and getDrawSize.
     */
    private float desPositionWidth;

    /**
     * Current sprite cell as {x offset, y offset, width, height} in texture units, taken from the
     * textureSize bases.
     */
    private float[] texturePos = new float[4];
    private float desPositionHeight;
    public double rotate;

    /**
     * Particle ID
     */
    public int id;

    /**
     * -1 means no texture is loaded; parseConfig loads one only while the field still holds -1.
     */
    public int textureId = -1;

    public int birthRate;

    /**
     * Particle material ID
     */
    public int textureIndex;

    /**
     * Particle number limit
     */
    public int maxCount;

    /**
     * The number of frames per second
     */
    public int framePerSecond;

    /**
     * Particle material animation frame number
     */
    public int frameCount;

    /**
     * Number of cycles of operation
     */
    public int loopCount;

    private float position_min_x;
    private float position_max_x;

    private float position_min_y;
    private float position_max_y;

    private float position_min_z;
    private float position_max_z;

    private float rotateAngle_min;
    private float rotateAngle_max;

    private float drawSize_x;
    private float drawSize_y;
    /**
     * Millisecond time of the last generate call; it anchors both the animation frame and the
     * lifetime check.
     */
    public long generateTime = 0;
    private long frameIndex = 0;
    /**
     * Time of the last applied move, used to throttle updates to one per frame interval.
     */
    private long lastFrameTime = 0;
    private float velocity_x;
    private float velocity_y;
    private float velocity_z;

    private float textureSize_x_base;
    private float textureSize_y_base;

    private int countPerLine;// Number of frames per row in the sprite sheet

    private String textureFilePath;
    private float timePerFrame;
    private double[] generatePosition = new double[3];// Initial position coordinates are generated
    public double[] offsetPostion = new double[3];
    /**
     * UVs that pair with the BL, BR, TL, TR corner order in getPositionFloatBuff, putting v=1 at
     * the bottom corners; its length of 8 also sizes the vertex buffer.
     */
    float[] texCoords = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };
    /**
     * Half the diagonal of the spawn box, set by getDistance.
     */
    private double maxDistance = 0;

    /**
     * Configured draw size in pixels, e.g. a screenWidth of 1080 times a drawSize_x of 0.1 gives
     * 108.
     */
    private int originPositionWidth;
    private int originPositionHeight;
    /**
     * Lifetime in ms, equal to timePerFrame × frameCount × loopCount.
     */
    private int durationTime;

    public ArParticlesBean() {
    }

    /**
     * @category Get data from the dictionary, and assign the data to the member variable
     */
    public static ArParticlesBean parseConfig(JSONObject jsonObject, int screenWidth, int screenHeight, int index, MultiTexture2dProgram textureProgram, String path, JSONArray imageArray) {
        // Returns null when jsonObject is null, when there is neither an image nor an imageArray,
        // or when the texture file is missing or fails to load.
        ArParticlesBean arParticlesBean = null;
        if (jsonObject != null) {
            arParticlesBean = new ArParticlesBean();
            arParticlesBean.id = index;
            arParticlesBean.birthRate = jsonObject.optInt("birthRate");
            arParticlesBean.textureIndex = jsonObject.optInt("textureIndex");
            String image = jsonObject.optString("image");
            if (!TextUtils.isEmpty(image)) {
                // The image name is appended straight to path with no separator, so path must
                // already end in one.
                arParticlesBean.textureFilePath = path + image;
            } else if (imageArray!=null){
                // textureIndex is 1-based into imageArray, so an index of 2 reads entry 1; an
                // out-of-range index leaves just path, which then has to pass the file-existence
                // check.
                int imgIndex = arParticlesBean.textureIndex - 1;
                arParticlesBean.textureFilePath = path + ((imgIndex >= 0 && imgIndex < imageArray.length()) ? (String)imageArray.opt(imgIndex) : "");
            } else {
                return null;
            }

            arParticlesBean.maxCount = jsonObject.optInt("maxCount");
            arParticlesBean.framePerSecond = jsonObject.optInt("framePerSecond");
            // For example, 25 fps gives 40 ms per frame; a value of 0 leaves timePerFrame at 0,
            // which makes durationTime 0 and turns off move throttling.
            if (arParticlesBean.framePerSecond != 0) {
                arParticlesBean.timePerFrame = 1000f / (arParticlesBean.framePerSecond);
            }
            arParticlesBean.frameCount = jsonObject.optInt("frameCount");
            arParticlesBean.loopCount = jsonObject.optInt("loopCount");

            // optDouble yields NaN for a missing key, so absent bounds produce NaN positions.
            arParticlesBean.position_min_x = (float) jsonObject.optDouble("position_min_x");
            arParticlesBean.position_min_y = (float) jsonObject.optDouble("position_min_y");
            arParticlesBean.position_min_z = (float) jsonObject.optDouble("position_min_z");

            arParticlesBean.position_max_x = (float) jsonObject.optDouble("position_max_x");
            arParticlesBean.position_max_y = (float) jsonObject.optDouble("position_max_y");
            arParticlesBean.position_max_z = (float) jsonObject.optDouble("position_max_z");

            arParticlesBean.rotateAngle_min = (float) jsonObject.optDouble("rotateAngle_min");
            arParticlesBean.rotateAngle_max = (float) jsonObject.optDouble("rotateAngle_max");
            // This must run after all six bounds are read, because it derives maxDistance from
            // them.
            arParticlesBean.getDistance();

            arParticlesBean.drawSize_x = (float) jsonObject.optDouble("drawSize_x");
            arParticlesBean.drawSize_y = (float) jsonObject.optDouble("drawSize_y");

            arParticlesBean.originPositionWidth = (int) (screenWidth * arParticlesBean.drawSize_x);
            arParticlesBean.originPositionHeight = (int) (screenHeight * arParticlesBean.drawSize_y);

            arParticlesBean.velocity_x = (float) jsonObject.optDouble("velocity_x");
            arParticlesBean.velocity_y = (float) jsonObject.optDouble("velocity_y");
            arParticlesBean.velocity_z = (float) jsonObject.optDouble("velocity_z");

            arParticlesBean.textureSize_x_base = (float) jsonObject.optDouble("textureSize_x");
            arParticlesBean.textureSize_y_base = (float) jsonObject.optDouble("textureSize_y");

            arParticlesBean.countPerLine = jsonObject.optInt("countPerLine");

            // On a freshly built bean the field is always -1, so the texture is loaded here each
            // time.
            if (arParticlesBean.textureId == -1){
                try {
                    if (MTFileUtils.isFileExists(arParticlesBean.textureFilePath)){
                        arParticlesBean.textureId = ToolsUtil.loadTexture(arParticlesBean.textureFilePath);
                    } else {
                        return null;
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    return null;
                }
            }
            // For example, 40 ms × 10 frames × 2 loops gives an 800 ms lifetime.
            arParticlesBean.durationTime = (int) (arParticlesBean.timePerFrame * arParticlesBean.frameCount * arParticlesBean.loopCount);

        }
        return arParticlesBean;
    }

    /**
     * Computes the half-diagonal of the spawn box; a 2×2×2 box gives sqrt(3), about 1.73.
     */
    private void getDistance() {
        maxDistance = Math.sqrt((Math.pow(((position_max_x - position_min_x) / 2f), 2) + Math.pow(((position_max_y - position_min_y) / 2f), 2) + Math.pow(((position_max_z - position_min_z) / 2f), 2)));
    }

    /**
     * Compares only textureIndex, the same key ArSceneBean uses for its particle map; any other
     * kind of object falls back to identity comparison, which gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ArParticlesBean) {
            ArParticlesBean arParticlesBean = (ArParticlesBean) o;
            return this.textureIndex == arParticlesBean.textureIndex;
        } else
            return super.equals(o);
    }

    /**
     * Copy constructor
     *
     * @param arParticlesBean copy source
     */
    public ArParticlesBean(ArParticlesBean arParticlesBean) {
        this.birthRate = arParticlesBean.birthRate;
        this.textureIndex = arParticlesBean.textureIndex;
        this.maxCount = arParticlesBean.maxCount;
        this.framePerSecond = arParticlesBean.framePerSecond;
        this.frameCount = arParticlesBean.frameCount;
        this.loopCount = arParticlesBean.loopCount;

        this.position_max_x = arParticlesBean.position_max_x;
        this.position_max_y = arParticlesBean.position_max_y;
        this.position_max_z = arParticlesBean.position_max_z;

        this.position_min_x = arParticlesBean.position_min_x;
        this.position_min_y = arParticlesBean.position_min_y;
        this.position_min_z = arParticlesBean.position_min_z;

        this.rotateAngle_max = arParticlesBean.rotateAngle_max;
        this.rotateAngle_min = arParticlesBean.rotateAngle_min;

        this.drawSize_x = arParticlesBean.drawSize_x;
        this.drawSize_y = arParticlesBean.drawSize_y;
        this.velocity_x = arParticlesBean.velocity_x;
        this.velocity_y = arParticlesBean.velocity_y;
        this.velocity_z = arParticlesBean.velocity_z;

        this.textureSize_x_base = arParticlesBean.textureSize_x_base;
        this.textureSize_y_base = arParticlesBean.textureSize_y_base;

        this.countPerLine = arParticlesBean.countPerLine;
        this.textureFilePath = arParticlesBean.textureFilePath;
        this.timePerFrame = arParticlesBean.timePerFrame;
        this.maxDistance = arParticlesBean.maxDistance;

        this.originPositionWidth = arParticlesBean.originPositionWidth;
        this.originPositionHeight = arParticlesBean.originPositionHeight;

        this.textureId = arParticlesBean.textureId;
        this.durationTime = arParticlesBean.durationTime;
    }

    /**
     * @category The frame animation coordinates show the current frame coordinates in one set of images (frame interface)
     */
    public void getFrameCoordinatesInTexture() {
        // Counts the frames elapsed since generate: after 500 ms at 40 ms per frame that is 12,
        // which with frameCount 10 becomes frame 2, and with countPerLine 4 becomes column 2, row
        // 0; a frameCount or countPerLine of 0 throws ArithmeticException.
        frameIndex = (long) ((System.currentTimeMillis() - generateTime) / timePerFrame);
        long currentFrameIndex = frameIndex % frameCount;
        int column = (int) (currentFrameIndex % countPerLine);
        int row = (int) (currentFrameIndex / countPerLine);
        texturePos[0] = column * textureSize_x_base;
        texturePos[1] = row * textureSize_y_base;
        texturePos[2] = textureSize_x_base;
        texturePos[3] = textureSize_y_base;
    }

    public float[] getTexturePos() {
        return texturePos;
    }

    /**
     * True while less than one frame interval has passed since the last move; when timePerFrame is
     * 0 the throttle never applies.
     */
    private boolean isOneFrame() {
        return timePerFrame != 0 && System.currentTimeMillis() - lastFrameTime < timePerFrame;
    }

    /**
     * Allocates a new native-order direct buffer on every call (8 floats, 32 bytes) holding the
     * corners around the projected centre, then rewinds it so GL reads from the start.
     */
    public FloatBuffer getPositionFloatBuff() {
        ByteBuffer vbb = ByteBuffer.allocateDirect(texCoords.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        FloatBuffer buffer = vbb.asFloatBuffer();
        float[] vertexPos = {desPositionX - desPositionWidth, desPositionY - desPositionHeight, desPositionX + desPositionWidth, desPositionY - desPositionHeight, desPositionX - desPositionWidth, desPositionY + desPositionHeight, desPositionX + desPositionWidth, desPositionY + desPositionHeight};
        buffer.put(vertexPos);
        ((Buffer) buffer).position(0);
        return buffer;
    }

    /**
     * @category The movement of particles
     */
    public void move(float[] vPMatrix, float viewMatrix[], float[] mViewMatrix, boolean lastMatrix) {
        // Projects with mViewMatrix only.
        if (!isOneFrame()) {

            // Seconds elapsed since the last update; a velocity of 0.5 over 100 ms moves the point
            // 0.05.
            float deltaTime = (System.currentTimeMillis() - lastFrameTime) / 1000f;

            generatePosition[0] += velocity_x * deltaTime;
            generatePosition[1] += velocity_y * deltaTime;
            generatePosition[2] += velocity_z * deltaTime;

            // The size is recomputed from the new position before projection, so both match the
            // same step.
            getDrawSize();

            getScreenCoordinates(generatePosition[0], generatePosition[1], generatePosition[2], mViewMatrix, lastMatrix);
            getFrameCoordinatesInTexture();

            // Taken after the update, so the next throttle window starts from this point.
            lastFrameTime = System.currentTimeMillis();
        }
    }

    /**
     * Scales the configured size by the inverse of the point's distance from the origin, capped at
     * MAX_SCALE times that size: with drawSize_x 0.1, a distance of 0.5 gives 0.2, while a
     * distance of 0.01 gives 10, which is capped to 0.5; a distance of 0 gives infinity, which is
     * also capped.
     */
    private void getDrawSize() {

        double distance = Math.sqrt(generatePosition[0] * generatePosition[0] + generatePosition[1] * generatePosition[1] + generatePosition[2] * generatePosition[2]);
        desPositionWidth = (float) (drawSize_x / distance);
        desPositionHeight = (float) (drawSize_y / distance);

        desPositionWidth = Math.min(desPositionWidth, drawSize_x * MAX_SCALE);
        desPositionHeight = Math.min(desPositionHeight, drawSize_y * MAX_SCALE);

    }

    public static final int MAX_SCALE = 5;
    public int drawScale = 0;

    /**
     * Generate a particle method
     */
    public void generate(float[] projectionMatrix, boolean lastMatrix) {

        this.generatePosition[0] = Math.random() * (position_max_x - position_min_x) + position_min_x;
        this.generatePosition[1] = Math.random() * (position_max_y - position_min_y) + position_min_y;
        this.generatePosition[2] = Math.random() * (position_max_z - position_min_z) + position_min_z;

        getDrawSize();

        generateTime = System.currentTimeMillis();
        lastFrameTime = generateTime;
        frameIndex = 0;

        // With zero elapsed time the frame index is 0, and even when timePerFrame is 0 the result
        // 0/0f is NaN, which casts to 0.
        getFrameCoordinatesInTexture();
        getScreenCoordinates(generatePosition[0], generatePosition[1], generatePosition[2], projectionMatrix, lastMatrix);
        // Converts a random angle in the range from radians to degrees and halves it, so a range
        // of 0 to π gives 0 to 90.
        this.rotate = ((Math.random() * (rotateAngle_max - rotateAngle_min) + rotateAngle_min) * 180 / Math.PI) / 2;
    }

    /**
     * Is the particle destroyed
     */
    public boolean isDied() {
        // Compares elapsed time with durationTime; a lifetime of 0 ends the particle after the
        // first millisecond.
        return System.currentTimeMillis() - generateTime > durationTime ? true : false;
    }

    /**
     * @category Whether the particles are outside the screen
     */
    public boolean isInScreen() {
        // Returns true when the particle is off screen: x or y falls outside (-1, 1], or w is
        // negative, meaning the point is behind the viewer.
        return desPositionX <= -1 || desPositionX > 1 || desPositionY <= -1 || desPositionY > 1 || desPositionZ < 0;
    }

    /**
     * Applies a perspective divide to x and y only and always returns true.
     */
    public boolean getScreenCoordinates(double x, double y, double z, float[] viewMatrix, boolean lastMatrix) {
        int[] viewports = new int[4];
        //Get the Viewport coordinates.
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewports, 0);

        float[] src = {(float) x, (float) y, (float) z, 1};
        float[] win = GLKMatrix4MultiplyAndProjectVector3(viewMatrix, src);
        desPositionX = win[0] ;
        desPositionY = win[1] ;
        // Stores w, not z, so isInScreen can tell from its sign whether the point is in front of
        // the viewer.
        desPositionZ = win[3];
        return true;
    }

    /**
     * Divides only x and y by w and returns z and w raw; a w of 0 yields infinite or NaN
     * coordinates.
     */
    static public float[] GLKMatrix4MultiplyAndProjectVector3(float[] matrix, float[] src) {
        float[] resultVector = GLKMatrix4MultiplyVector4(matrix, src);
        return new float[]{resultVector[0] / resultVector[3], resultVector[1] / resultVector[3], resultVector[2], resultVector[3]};
    }

    /**
     * Treats the matrix as column-major as OpenGL does, with element (row r, column c) at index
     * c*4+r, so index 12 holds the x translation.
     */
    static public float[] GLKMatrix4MultiplyVector4(float[] matrix, float[] src) {
        float[] mat16 = matrix;
        float X = mat16[0] * src[0] + mat16[4] * src[1] + mat16[8] * src[2] + mat16[12] * src[3];
        float Y = mat16[1] * src[0] + mat16[5] * src[1] + mat16[9] * src[2] + mat16[13] * src[3];
        float Z = mat16[2] * src[0] + mat16[6] * src[1] + mat16[10] * src[2] + mat16[14] * src[3];
        float W = mat16[3] * src[0] + mat16[7] * src[1] + mat16[11] * src[2] + mat16[15] * src[3];
        return new float[]{X, Y, Z, W};
    }


}
