/*
 * Computes where content lands when it is shrunk to fit a container and centered, as a Rect in
 * container coordinates. Both public entry points pass their sizes to computeFitRect;
 * fitRectToView reads them from a Bitmap and a View.
 */
package defaultpackage;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

public class CenterFitCalculator {
    public static Rect fitRectToView(Bitmap bm,View view){
        int w=bm.getWidth(),h=bm.getHeight();
        int cw=view.getWidth(),ch=view.getHeight();
        Rect result= computeFitRect(w, h, cw, ch);
        return result;
    }

    public static Rect fitRect(int w,int h,int cw,int ch){
        return computeFitRect(w, h, cw, ch);
    }

    // Shrinks the content to fit the container, keeping its aspect ratio, and centers it.
    private static Rect computeFitRect(double w,double h,double cw,double ch){
        // A ratio stays infinite unless that side overflows, and the smaller ratio wins so both
        // sides fit. Example: 400x200 into 200x200 gives r1=0.5 and r2 infinite, so the size
        // becomes 200x100, top=round(100/2)=50, and the result is Rect(0,50,200,150).
        double r1=Double.POSITIVE_INFINITY,r2=Double.POSITIVE_INFINITY;
        if(cw<w){
            r1=cw/w;
        }

        if(ch<h){
            r2=ch/h;
        }
        // If neither side overflows, the content keeps its size and is only centered; it is never
        // enlarged.
        if(r1!=Double.POSITIVE_INFINITY||r2!=Double.POSITIVE_INFINITY){
            if(r1<=r2){
                 h=h*cw/w;
                 w=cw;

            }else{
                w=w*ch/h;
                h=ch;
            }
        }

        double left=0,top=0;
        if(w==cw){
            top=Math.round((ch-h)/2.0d);
        }else if(h==ch){
            left=Math.round((cw-w)/2.0d);
        }else{
            left=Math.round((cw-w)/2.0d);
            top=Math.round((ch-h)/2.0d);
        }

        return new Rect((int)left,(int)top,(int)Math.ceil(w)+(int)left,(int)Math.ceil(h)+(int)top);
    }
}
