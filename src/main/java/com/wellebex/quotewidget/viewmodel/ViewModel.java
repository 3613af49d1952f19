/*
 * Base for view models. It holds the latest Realtime quote and a fallback Stock, and keeps an
 * observer list that notifyObserver calls in registration order. The push hooks do nothing here
 * and are left for subclasses.
 */
package com.wellebex.quotewidget.viewmodel;

import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;

import java.util.LinkedList;

abstract public class ViewModel {

	// 观察者列表
	private LinkedList<ViewModel.IObserver> mObservers = new LinkedList<ViewModel.IObserver>();
	
	protected Realtime mRealtime;
	
	protected Stock mStock;

	
	public Realtime getRealtime() {
		return mRealtime;
	}
	
	/**
	 * The realtime quote's stock takes precedence over the one stored by setStock.
	 */
	public Stock getStock() {
		if (mRealtime != null){
			return mRealtime.getStock();
		}
		
		return mStock;
	}
	
	/**
	 * Falls back to 100 shares per hand when there is no quote or its hand size is 0.
	 */
	public float getStocksPerHand() {
		float perHand = 100;
		if (mRealtime != null){
			int handPerLot = mRealtime.getHand();
			if (handPerLot != 0){
				perHand = handPerLot;
			}
		}
		
		return perHand;
	}
	
	/**
	 * 通知所有的观察者
	 */
	public void notifyObserver() {
		for (ViewModel.IObserver observer : mObservers) {
			observer.Update();
		}
	}
	
	//接受推送
	public void onAutoPush(Realtime realtime) {
		
	}
	
	/**
	 * 注册
	 * @param iobserver
	 */
	public void register(ViewModel.IObserver iobserver) {
		mObservers.offer(iobserver);
	}
	
	public void setRealtime(Realtime realtime) {
		mRealtime = realtime;
	}
	
	/**
	 * 订阅推送
	 */
	public void subscribeAutopush() {
		
	}
	
	public void setStock(Stock stock) {
		// Writes to both places, so getStock returns the same stock either way.
		if (mRealtime != null){
			mRealtime.setStock(stock);
		}
		
		mStock = stock;
	}
	
	/**
	 * 反注册
	 * @param iobserver
	 */
	public void unregister(ViewModel.IObserver iobserver) {
		mObservers.remove(iobserver);
	}
	
	/**
	 * 取消订阅推送
	 */
	public void unSubscribeAutopush() {
		
	}
	

	public interface IObserver {
		public void Update();
	}
}
