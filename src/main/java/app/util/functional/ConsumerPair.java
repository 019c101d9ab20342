package app.util.functional;

/**
 * A {@link Consumer} that passes each value to two consumers in turn.
 */
final class ConsumerPair<T> implements Consumer<T> {

  private final Consumer<? super T> one;
  private final Consumer<? super T> two;

  private ConsumerPair(Consumer<? super T> one, Consumer<? super T> two) {
    this.one = one;
    this.two = two;
  }

  /**
   * No null checks happen here; ConsumerUtils.combine checks both arguments before calling.
   */
  public static <T> Consumer<T> of(Consumer<? super T> one, Consumer<? super T> two) {
    return new ConsumerPair<T>(one, two);
  }

  @Override
  public void accept(T t) {
    // one always runs before two; if one throws, two is skipped.
    one.accept(t);
    two.accept(t);
  }


}
