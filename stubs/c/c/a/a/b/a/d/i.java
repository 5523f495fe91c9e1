// Stand-in for the Google sign-in SDK's switch map: a plain replacement so the app's code runs;
// no Google sign-in here.
package c.c.a.a.b.a.d;

public class i {
    // By implementation (b_2.c() - 1): 1 fallback, 2 ordinary, 3 none.
    public static int[] a = {1, 2, 3};
}
