package com.wellebex.quotewidget.widget;
