package app.util.functional;

import app.util.SyncTaskS;

/**
 * {@link Consumer} 객체의 추가적인 유틸리티 메서드 제공
 */
public final class ConsumerUtils {

  /**
   * Both arguments go through SyncTaskS.requireNonNull before pairing; c1 sees each value first.
   */
  public static <T> Consumer<T> combine(Consumer<? super T> c1, Consumer<? super T> c2) {
    SyncTaskS.requireNonNull(c1);
    SyncTaskS.requireNonNull(c2);

    return ConsumerPair.<T>of(c1, c2);
  }

}
