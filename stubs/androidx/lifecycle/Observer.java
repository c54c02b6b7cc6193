/*
 * Stand-in for the AndroidX lifecycle LiveData library (livedata-core is served only as an AAR):
 * the observer interface, as the library declares it.
 */
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
