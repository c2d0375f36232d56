/*
 * Holds one launcher entry, such as a plain app, a shortcut, a folder or one of the gesture or
 * folder variants, and converts its stored forms. The gesture goes to and from a Gson JSON string,
 * and the icon goes to and from PNG bytes. The setters keep each pair of fields in step, so code
 * that saves gestureString or the icon bytes and later restores them gets back a gesture and a
 * drawable icon. The type string maps to APP_TYPE through getEnum.
 */
package com.dorvovex.gesturesidebar.DataTypes;

import android.content.Context;
import android.gesture.Gesture;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;

public class App {
    public String name;
    public String packageName;
    public String className;
    public Drawable icon;
    public int uid;
    public String gestureString;
    public Gesture gesture;
    public int order;
    public String intent;
    public String type;
    public String belongsTo;

    public enum APP_TYPE {
        NORMAL("NORMAL"),GESTURE_APP("GESTURE_APP"),SHORTCUT("SHORTCUT"),FOLDER_APP("FOLDER_APP"),FOLDER("FOLDER"),FOLDER_SHORTCUT("FOLDER_SHORTCUT");
        public String type;
        APP_TYPE(String data) {type = data;}
        public String getValue(){return type;}
    }
    /**
     * Maps a stored type string to its constant by exact, case-sensitive match. Any unknown string
     * yields NORMAL. data must be non-null because equals is called on it.
     */
    public static APP_TYPE getEnum(String data){
        APP_TYPE appType = APP_TYPE.NORMAL;
        if(data.equals(APP_TYPE.NORMAL.getValue()))
            appType = APP_TYPE.NORMAL;
        else if(data.equals(APP_TYPE.GESTURE_APP.getValue()))
            appType = APP_TYPE.GESTURE_APP;
        else if(data.equals(APP_TYPE.FOLDER.getValue()))
            appType = APP_TYPE.FOLDER;
        else if(data.equals(APP_TYPE.FOLDER_APP.getValue()))
            appType = APP_TYPE.FOLDER_APP;
        else if(data.equals(APP_TYPE.FOLDER_SHORTCUT.getValue()))
            appType = APP_TYPE.FOLDER_SHORTCUT;
        else if(data.equals(APP_TYPE.SHORTCUT.getValue()))
            appType = APP_TYPE.SHORTCUT;
        else appType = APP_TYPE.NORMAL;
        return appType;
    }

    /**
     * Assigning through these two setters rather than the fields keeps gesture and gestureString
     * describing the same gesture.
     */
    public void setGesture(Gesture gesture){
        Gson gs = new Gson();
        this.gesture = gesture;
        this.gestureString = gs.toJson(gesture);
    }
    public void setGestureString(String gestureString){
        Gson gs = new Gson();
        this.gestureString = gestureString;
        this.gesture = gs.fromJson(gestureString,Gesture.class);
    }

    public void setIcon(byte[] icon,Context context){ this.icon = genIcon(icon, context); }
    public byte[] getIconBytes(){
        return genBytes(icon);
    }
    /**
     * Null bytes give a null icon. Otherwise the bytes are decoded against the context's
     * resources, so the drawable takes the display's density.
     */
    private Drawable genIcon(byte[] imageBytes,Context context){
        Drawable drawable = null;
        if(imageBytes!=null)
            drawable = new BitmapDrawable(context.getResources(),BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
        return drawable;
    }
    /**
     * Returns an empty array rather than null when there is no icon. Otherwise it returns the PNG
     * encoding, and the quality argument of 100 has no effect on that lossless format.
     */
    private byte[] genBytes(Drawable drawable){
        byte[] bytes = new byte[0];
        if(drawable!=null) {
            Bitmap bit = drawableToBitmap(drawable);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bit.compress(Bitmap.CompressFormat.PNG, 100, stream);
            bytes = stream.toByteArray();
        }
        return bytes;
    }
    /**
     * A BitmapDrawable's own bitmap is returned without copying. Any other drawable is drawn onto
     * a new ARGB bitmap of its intrinsic size, or onto a 1x1 bitmap when a size is unknown, as
     * with drawables that report -1.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if(bitmapDrawable.getBitmap()!=null) {
                return bitmapDrawable.getBitmap();
            }
        }
        if(drawable.getIntrinsicWidth()<=0 || drawable.getIntrinsicHeight()<=0) {
            bitmap = Bitmap.createBitmap(1,1,Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight(),Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
