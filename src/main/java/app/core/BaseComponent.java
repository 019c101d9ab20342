/*
 * Declares an abstract, memberless base type that cannot be instantiated directly and adds no
 * state or behavior to its subclasses.
 */
package app.core;

public abstract class BaseComponent {
	
}
