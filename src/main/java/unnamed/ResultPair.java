package unnamed;

/**
 * A message and a result handed back together by a request's response parser.
 */
public class ResultPair<A, B> {
    public A first;
    public B second;

    public ResultPair(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
