/*
 * Wraps one ImageRequest2 in a chained API. get() creates a new GCAC, and each GCAC method
 * forwards its argument to the ImageRequest2 that GCAC owns and returns the same GCAC, so calls
 * can be chained. A typical chain picks a context with a with overload, sets the model with load,
 * adds options such as placeholder, override or listener, and ends with an into overload. BGCLC is
 * the callback type that callers subclass, and listener adapts it into an
 * ImageLoaderImpl.RequestListener. clear is separate from the builder and hands a context and an
 * ImageView straight to ImageLoaderImpl.loadInto.
 */
package com.b1.b2.b3.b4;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import defaultpackage.ImageLoaderImpl;
import defaultpackage.ImageRequest2;

/**
 * 图片加载器 - Fluent API
 * 
 * <p>提供链式调用风格的图片加载 API。
 * 
 * <h3>基本用法</h3>
 * <pre>{@code
 * GCC.get()
 *     .with(context)
 *     .load(imageUrl)
 *     .into(imageView);
 * }</pre>
 * 
 * <h3>配置说明</h3>
 * <ul>
 *   <li>with(Context/Activity/Fragment/View): 设置上下文</li>
 *   <li>load(model): 设置要加载的图片</li>
 *   <li>asBitmap(): 加载为 Bitmap 格式</li>
 *   <li>placeholder(resId/Drawable): 加载时的占位图</li>
 *   <li>override(size/width, height): 指定图片尺寸</li>
 *   <li>apply(): 应用配置</li>
 *   <li>listener(BGCLC): 监听加载结果</li>
 *   <li>into(ImageView): 加载到 ImageView</li>
 *   <li>into(ImageTarget): 加载到自定义目标</li>
 * </ul>
 * 
 * @see BGCLC
 * @see ImageLoaderImpl.RequestListener
 * @see #SIZE_ORIGINAL
 */
public class GCC {
    
    /**
     * 使用原图尺寸
     */
    public static final int SIZE_ORIGINAL = Integer.MIN_VALUE;
    
    /**
     * 清理 ImageView 上的图片加载
     */
    public static void clear(Context context, ImageView imageView) {
        // No builder is involved here: the context and view are passed straight to
        // ImageLoaderImpl.loadInto.
        ImageLoaderImpl.loadInto(context, imageView);
    }
    
    /**
     * 获取 Fluent API 请求构建器
     */
    public static GCAC get() {
        // Each call creates a new GCAC, which creates its own ImageRequest2, so separate chains do
        // not share a builder object.
        return new GCAC();
    }
    
    /**
     * 抽象请求监听器
     */
    public static abstract class BGCLC<T> {
        
        /**
         * 加载失败
         *
         * @param e 异常信息
         * @param errorDrawable 错误占位图
         */
        protected boolean onException(Exception e, Drawable errorDrawable) {
            // The default answers false. Whatever a subclass returns is passed back unchanged
            // through the adapter built in GCAC.listener.
            return false;
        }
        
        /**
         * 资源加载完成
         *
         * @param resource 加载的资源
         */
        protected abstract boolean onResourceReady(T resource);
    }
    
    /**
     * Fluent API 请求构建器
     */
    public static class GCAC {
        /**
         * Every chained call changes this one request. It is set in the constructor and never
         * replaced, so one GCAC describes one load.
         */
        private ImageRequest2 requestBuilder;
        
        public GCAC() {
            requestBuilder = new ImageRequest2();
        }
        
        /**
         * 设置 Context
         */
        public GCAC with(Context context) {
            // Every with overload only forwards its argument. The overload is chosen at compile
            // time from the argument's static type, so a FragmentActivity held in a Context
            // variable lands here, not in the FragmentActivity overload.
            requestBuilder.with(context);
            return this;
        }
        
        /**
         * 设置 Activity
         */
        public GCAC with(Activity activity) {
            requestBuilder.with(activity);
            return this;
        }
        
        /**
         * 设置 FragmentActivity
         */
        public GCAC with(FragmentActivity activity) {
            requestBuilder.with(activity);
            return this;
        }
        
        /**
         * 设置 Fragment (API)
         */
        public GCAC with(Fragment fragment) {
            requestBuilder.with(fragment);
            return this;
        }
        
        /**
         * 设置 Fragment (Support)
         */
        public GCAC with(android.support.v4.app.Fragment fragment) {
            requestBuilder.with(fragment);
            return this;
        }
        
        /**
         * 设置 View
         */
        public GCAC with(View view) {
            requestBuilder.with(view);
            return this;
        }
        
        /**
         * 设置要加载的图片
         */
        public GCAC load(Object model) {
            // The model is typed Object and passed through as is, so ImageRequest2.load decides
            // which kinds of model it accepts.
            requestBuilder.load(model);
            return this;
        }
        
        /**
         * 转换为 Bitmap
         */
        public GCAC asBitmap() {
            requestBuilder.asBitmap();
            return this;
        }
        
        /**
         * 设置占位图
         */
        public GCAC placeholder(int resourceId) {
            // The resource-id form goes to setPlaceholderId, while the Drawable form below goes to
            // the separate setPlaceholder setter.
            requestBuilder.setPlaceholderId(resourceId);
            return this;
        }
        
        /**
         * 设置占位图 Drawable
         */
        public GCAC placeholder(Drawable drawable) {
            requestBuilder.setPlaceholder(drawable);
            return this;
        }
        
        /**
         * 覆盖图片大小
         */
        public GCAC override(int widthAndHeight) {
            // A square size: override(200) forwards (200, 200). Passing SIZE_ORIGINAL sends
            // Integer.MIN_VALUE for both dimensions.
            requestBuilder.overrideSize(widthAndHeight, widthAndHeight);
            return this;
        }
        
        /**
         * 覆盖图片大小
         */
        public GCAC override(int width, int height) {
            requestBuilder.overrideSize(width, height);
            return this;
        }
        
        /**
         * 应用配置
         */
        public GCAC apply() {
            requestBuilder.apply();
            return this;
        }
        
        /**
         * 设置加载监听器，未设置时使用默认处理
         */
        public <T> GCAC listener(final BGCLC listener) {
            // The caller's raw BGCLC is wrapped in an anonymous RequestListener. Because of the
            // null checks below, listener(null) still installs a listener, one that defers
            // failures to the base class and reports false on success.
            ImageLoaderImpl.RequestListener target = new ImageLoaderImpl.RequestListener() {
                @Override
                protected boolean onException(Exception e, Drawable errorDrawable) {
                    // With no BGCLC, failure handling falls back to RequestListener's own
                    // onException.
                    return listener != null 
                        ? listener.onException(e, errorDrawable) 
                        : super.onException(e, errorDrawable);
                }

                @Override
                protected boolean onResourceReady(Object resource) {
                    // The resource reaches the raw BGCLC as an Object. With no BGCLC the result is
                    // false.
                    return listener != null 
                        ? listener.onResourceReady(resource) 
                        : false;
                }
            };

            // Each call builds a new adapter and passes it to setListener.
            requestBuilder.setListener(target);
            return this;
        }
        
        /**
         * 加载到 ImageView
         */
        public GCAC into(ImageView image) {
            // The builder is returned even after into, so every method has the same return type.
            // The options set earlier travel with the request in requestBuilder.
            requestBuilder.into(image);
            return this;
        }
        
        /**
         * 加载到自定义 Target
         */
        public <T> GCAC into(ImageLoaderImpl.RequestListener<T> target) {
            // The target is the same RequestListener type that listener() builds, but here it goes
            // to into rather than setListener.
            requestBuilder.into(target);
            return this;
        }
    }
}
