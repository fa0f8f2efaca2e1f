// Stand-in for a Vungle SDK type that the code only passes along.
package com.vungle.ads;

public class A_2 {
}
