/*
 * Finishes the host activity; LoginResponseHandler posts this 1200 ms after a successful binding.
 */
package com.wellebex.qii.fragment;

class FinishActivityRunnable implements Runnable
{
    final LoginResponseHandler handler;
    
    FinishActivityRunnable(LoginResponseHandler handler)
    {
        this.handler = handler;
    }
    
    @Override
    public void run()
    {
        // The fragment may be detached during the delay, in which case getActivity returns null
        // and nothing is done.
        if (handler.fragment.getActivity() != null)
        {
            handler.fragment.getActivity().finish();
        }
    }
    
}
