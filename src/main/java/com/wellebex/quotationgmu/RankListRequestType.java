/*
 * Kinds of rank list request; each name becomes part of the tag that RankListMessageHandler
 * matches.
 */
package com.wellebex.quotationgmu;

enum RankListRequestType {

    General,
	Sort,
	TurnPage,
	Refresh,
	SwitchMarket;
}
