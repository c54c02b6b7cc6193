/*
 * Stand-in for the AndroidX lifecycle LiveData library (livedata-core is served only as an AAR):
 * LiveData whose value anyone may set, as the library declares it.
 */
package androidx.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {

    public MutableLiveData(T value) {
        super(value);
    }

    public MutableLiveData() {
        super();
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
