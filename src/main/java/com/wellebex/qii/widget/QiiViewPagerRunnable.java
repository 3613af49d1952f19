/*
 * Holds a QiiViewPager and, when run, reads its current height and width.
 */
package com.wellebex.qii.widget;

class QiiViewPagerRunnable implements Runnable
{
   final QiiViewPager pager;

   QiiViewPagerRunnable(QiiViewPager qiiviewpager)
   {
      pager = qiiviewpager;
   }

   @Override
   public void run()
   {
      int i = pager.getHeight();
      int j = pager.getWidth();
   }
}
