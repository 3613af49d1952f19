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
        // This ends the binding screen by finishing the host activity.
        handler.fragment.getActivity().finish();
    }
    
}
