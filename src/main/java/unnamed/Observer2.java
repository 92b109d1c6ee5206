package unnamed;

public interface Observer2<T> {
    void onCompleted();

    void onError(Throwable throwable);

    void onNext(T val);
}
