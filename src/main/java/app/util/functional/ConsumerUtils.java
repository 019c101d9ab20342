package app.util.functional;

import java8.util.Objects;

/**
 * {@link Consumer} 객체의 추가적인 유틸리티 메서드 제공
 */
public final class ConsumerUtils {

  /**
   * Both arguments go through Objects.requireNonNull before pairing; c1 sees each value first.
   */
  public static <T> Consumer<T> combine(Consumer<? super T> c1, Consumer<? super T> c2) {
    Objects.requireNonNull(c1);
    Objects.requireNonNull(c2);

    return ConsumerPair.<T>of(c1, c2);
  }

}
