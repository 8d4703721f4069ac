/*
 * Holds a per-thread sign-up flag in an InheritableThreadLocal, so child threads started
 * afterwards inherit it; threads with no flag set read false.
 */
package com.adventnet.sas.ds;

public class SignupThreadLocal {
    
    private static InheritableThreadLocal tl = new InheritableThreadLocal();
    public static void setSignupThread( boolean isSignUpThread ) {
        tl.set(new Boolean(isSignUpThread));
    }
    
    public static boolean isSignUpThread() {
        Boolean b = (Boolean)tl.get();
        if ( b != null ) {
            return b.booleanValue();
        }
        return false;
    }
}
