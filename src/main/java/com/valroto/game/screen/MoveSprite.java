package com.valroto.game.screen;

/**
 * 移动精灵（GuideScreen 只声明了字段）
 */
public class MoveSprite {
}
