/*
 * Keeps the app's navigation stack: an ordered list of live pages (activities and fragments
 * implementing IHybridPage), with the top page at the end, plus a separate list of pages that are
 * currently hidden. Pages join and leave both lists only through the lifecycle callbacks, which
 * BaseActivity and BaseFragment call from their own lifecycle methods. The back methods turn a
 * target index into closing every page above it: activities are finished, fragments are removed by
 * transaction, and a host activity can be closed with its last fragment. On the root page, back
 * instead runs a press-twice-to-exit rule.
 */
package com.wellebex.hybrid.manager;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.wellebex.hybrid.api.IHybridPage;
import com.wellebex.hybrid.api.IHybridPage.IPageLifecycleCallbacks;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 维护所有导航窗口堆栈的类
 */
public class PageManager implements IPageLifecycleCallbacks {

	private final static String TAG = PageManager.class.getName();

	// HybridPage 堆栈
	private ArrayList<IHybridPage> mHybridPageList = new ArrayList<IHybridPage>();

	/**
	 * Pages taken out of the stack while hidden; onPageShow moves them back onto the top.
	 */
	private ArrayList<IHybridPage> mHiddenPageList = new ArrayList<IHybridPage>();

	/**
	 * 不对外开放的构造
	 */
	protected PageManager() {
		// empty
	}

	/**
	 * 关闭所有未缓存的窗口
	 *
	 * @param page 当前窗口
	 */
	private void clearNotCachePages(IHybridPage page) {
		// Pages are collected first and closed afterwards because closing can remove the page from
		// mHybridPageList through onPageDestroyed (BaseActivity.finish does this), and changing
		// the list while iterating it would throw ConcurrentModificationException.
		ArrayList<IHybridPage> needFinish = new ArrayList<IHybridPage>();
		for (IHybridPage hybridPage : mHybridPageList) {
			if (!hybridPage.isCached() && hybridPage != page.getActivity()) {
				needFinish.add(hybridPage);
			}
		}
		for (IHybridPage p : needFinish) {
			p.close();
		}
	}

    @Deprecated
    public static PageManager getInstance()
    {
        return HybridApplication.getInstance().getPageManager();
    }

	/**
	 * 退回上一层
	 */
	public void back() {
		// Targets the page just below the top: with 3 pages the index is 1, so only index 2 is
		// closed; with 2 pages it is 0 and the exit rule runs; with 1 page it is -1 and every page
		// is closed.
		final int index = mHybridPageList.size() - 2;
		back(index);
	}

	// 在首页连续按返回键的次数
	int count = 0;
	/**
	 * 回退到指定位置
	 *
	 * @param index 指定位置索引
	 */
	public void back(int index) {
		// Index 0 means only the root page would remain. The first press shows a toast and sets
		// count to 1; a second press within 3000 ms clears all pages and kills the process. The
		// new Handler binds to the calling thread's Looper, so this branch must run on a thread
		// that has one, such as the main thread.
		if (index == 0) {
			if (count == 0) {
				Toast toast = Toast.makeText(
						HybridApplication.getInstance().getContext(),
						"再按一次退出程序", Toast.LENGTH_SHORT);
				//显示位置
				toast.setGravity(Gravity.CENTER, 0, 20);
				toast.show();
				count++;

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						count = 0;
					}
				}, 3000);
			} else if (count == 1) {
				// clearAllPages goes through back(-1), which skips this branch and closes every
				// page.
				getInstance().clearAllPages();
				Process.killProcess(Process.myPid());
			}
			return;
		}
		backTo(index);
	}

	/**
	 * Removes entries from the top down to index + 1; with index -1 the loop runs down to position
	 * 0 and empties the stack.
	 */
	private void backTo(int index) {
		// Host activities to close are gathered here and removed in a second pass, so the
		// positions this loop walks over are not shifted by removals below it.
		ArrayList<IHybridPage> afterClose = new ArrayList<IHybridPage>();
        synchronized (this.mHybridPageList) {
            for (int i = mHybridPageList.size() - 1; i > index && i > -1; i--) {
            	IHybridPage object = mHybridPageList.remove(i);
                if (object instanceof Activity) {
					Activity activity = (Activity) object;
                    if (!activity.isFinishing()) {
						activity.finish();
					}
                } else if (object instanceof Fragment) {
					Fragment fragment = (Fragment) object;
					Activity father = fragment.getActivity();
                    FragmentManager fmanager = fragment.getActivity().getFragmentManager();
                    FragmentTransaction ft = fmanager.beginTransaction();
                    ft.remove(fragment);
                    ft.commit();
                    // When the host has no fragment back stack entries left, the host activity is
                    // closed along with the fragment; a host that is itself a page is also taken
                    // off the stack in the second pass.
                    if (0 == fmanager.getBackStackEntryCount()) {
                        if (father instanceof IHybridPage) {
                            afterClose.add((IHybridPage)father);
                        } else {
                            father.finish();
                        }
                    }
                }
            }
        }

        if (afterClose.size() != 0) {
            synchronized (this.mHybridPageList) {
                for (int i=0; i<afterClose.size(); ++i) {
                    for (int j=0; j<this.mHybridPageList.size(); ++j) {
                        if (afterClose.get(i) == this.mHybridPageList.get(j)) {
                            // Matched by identity and only the first match is removed; the entries
                            // came from Fragment.getActivity(), so the cast to Activity holds.
                            Activity activity = (Activity) this.mHybridPageList.remove(j);
                            activity.finish();
                            break;
                        }
                    }
                }
            }
        }
	}

	/**
	 * 回退到指定的窗口
	 *
	 * @param pageId 指定窗口的id
	 */
	public void back(String pageId) {
		// Searches from the top. On a match, index is the matched position, so backTo(index) leaves
		// that page on top. When nothing matches, nothing happens. A null id acts like back().
		int index = mHybridPageList.size() - 1;
		boolean is = false;
		if (pageId != null) {
			// 先查看是否存在要返回的页面
			synchronized (this.mHybridPageList) {
                for (int i = index; i > -1; i--) {
                    IHybridPage page = mHybridPageList.get(i);
                    if (pageId.equals(page.getPageId())) {
                        is = true;
                        break;
                    }
                    // index follows i, so after a match it holds the matched position; with no
                    // match it ends at -1 and is stays false.
                    index--;
                }
            }

		} else {
			// A null id goes through back(int), so the root exit rule applies; a matched id goes
			// straight to backTo and skips that rule.
			index = index - 1;
			is = true;
		}
		if (is) {
			if (pageId != null) {
				backTo(index);
			} else {
				back(index);
			}
		}
	}

	/**
	 * 关闭所有窗口
	 */
	public void clearAllPages() {
		// -1 is below every position, so backTo removes every entry.
		back(-1);
	}

	/**
	 * 判断窗口是否在窗口堆栈中
	 * 
	 * @param page 指定窗口
	 * @return 是否在窗口堆栈中
	 */
	public boolean containPage(IHybridPage page) {
		return mHybridPageList.contains(page);
	}

	/**
	 * 获取当前的Activity
	 * 
	 * @return 当前的Activity 若无则返回null
	 */
	public Activity getCurrentActivity() {
        IHybridPage page = getCurrentPage();
        return (page == null)? null: page.getActivity();
	}

	/**
	 * 获取当前的窗口
	 * @return 当前的窗口 若无则返回null
	 */
	public IHybridPage getCurrentPage() {
		if (mHybridPageList.size() > 0) {
			return mHybridPageList.get(mHybridPageList.size() - 1);
		}
		return null;
	}

	/**
	 * 获取指定位置的窗口
	 * @param i 指定位置索引
	 * @return 指定位置窗口 若无则返回null
	 */
	public IHybridPage getPageAt(int i) {
		// An out-of-range index returns null instead of throwing.
		if (mHybridPageList.size() > i && i >= 0) {
			return mHybridPageList.get(i);
		}
		return null;
	}

	/**
	 * 获取窗口堆栈的总数
	 * @return 窗口堆栈总数
	 */
	public int getPageCount() {
		return mHybridPageList.size();
	}

	public boolean isHiddenPage(IHybridPage page) {
		return mHiddenPageList.contains(page);
	}

	@Override
	public void onPageCreated(IHybridPage page) {
		if (page != null) {
			boolean exists = false;
			// Compared by identity so a page that reports creation twice is only stacked once.
			for (IHybridPage o : mHybridPageList) {
				if (o == page) {
					exists = true;
					break;
				}
			}
			if (!exists) {
				mHybridPageList.add(page);
				// A page with no id gets a random one such as "page_id_" followed by a UUID;
				// BaseActivity sets its id before this call, so it keeps its own.
				String pid = page.getPageId();
				if (pid == null || TextUtils.isEmpty(pid)) {
					page.setPageId("page_id_" + UUID.randomUUID().toString());
				}
			}
		}
	}

	@Override
	public void onPageDestroyed(IHybridPage page) {
		// List.remove uses equals; a page that is not in the stack leaves it unchanged.
		mHybridPageList.remove(page);
	}

	@Override
	public void onPageHidden(IHybridPage page) {
		// Only a page that was in the stack moves to the hidden list, and it is not added there
		// twice.
		if (mHybridPageList.remove(page)) {
			boolean exists = false;
			for (IHybridPage o : mHiddenPageList) {
				if (o == page) {
					exists = true;
					break;
				}
			}
			if (!exists) {
				mHiddenPageList.add(page);
			}
		}
	}

	@Override
	public void onPageShow(IHybridPage page) {
		// A page that is shown again goes back on the top of the stack, not to the position it had
		// before.
		if (mHiddenPageList.remove(page)) {
			boolean exists = false;
			for (IHybridPage o : mHybridPageList) {
				if (o == page) {
					exists = true;
					break;
				}
			}
			if (!exists) {
				mHybridPageList.add(page);
			}
		}

	}

	/**
	 * 销毁指定窗口
	 * 
	 * @param page 指定窗口的id
	 */
	public void removePage(String page) {
		// Searches from the top and closes only the first page whose id matches. p is reset after
		// each miss, so nothing is closed when no id matches or when the id is null.
		int index = mHybridPageList.size() - 1;
		IHybridPage p = null;
		if (page != null) {
			// 先查找要销毁的页面
            synchronized (this.mHybridPageList) {
                for (int i = index; i > -1; i--) {
                    p = mHybridPageList.get(i);
                    if (page.equals(p.getPageId())) {
                        break;
                    }
                    p = null;
                    index--;
                }
                if (p != null) {
                    p.close();
                }
            }
		}
	}

}
