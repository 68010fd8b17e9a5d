/*
 * Presenter base that holds its view only through a WeakReference, so the view can be collected
 * while the presenter is still alive. attach stores the reference, creates a fresh
 * CompositeDisposable and then calls onViewAttached. detachView drops the reference and disposes
 * every subscription added since attach.
 */
package com.zaldarel.foreigners.base;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class  WeakViewPresenter<V>
{
    /**
     * A new instance is created on every attach and stays null before the first one, so attach
     * must precede detachView.
     */
    public CompositeDisposable disposables;

    private WeakReference<V> viewRef;
    private V value;

    public  WeakViewPresenter(){
    }

    /**
     * Set or attach the view to this presenter
     */
    public void attach(V view) {
        viewRef = new WeakReference<V>(view);
        disposables = new CompositeDisposable();
        onViewAttached();
    }

    public abstract void onViewAttached();

    /**
     * @return the attached view, or null if it is gone
     */
    public V getView() {
        if (isViewAttached())
        {
            return viewRef.get();
        }
        else
            return null;
    }

    /**
     * False before attach, after detachView, and once the garbage collector has cleared the view.
     */
    public boolean isViewAttached() {
        Reference<V> ref = viewRef;
        return ref != null && ref.get() != null;
    }

    public void detachView() {
        Reference<V> ref = viewRef;
        if (ref != null) {
            ref.clear();
            viewRef = null;
        }
        // clear disposes every added subscription but leaves the container reusable.
        disposables.clear();    //取消
    }

}
