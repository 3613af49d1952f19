/*
 * Kinds of rank page request; each name becomes part of the tag that RankMessageHandler matches.
 */
package com.wellebex.quotationgmu;

enum RankRequestType {

    General,
	Sort,
	TurnPage,
	Refresh,
	SwitchMarket;
}
