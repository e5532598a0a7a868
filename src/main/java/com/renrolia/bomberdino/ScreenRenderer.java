/*
 * Paints one frame of the menu screens onto a DrawTarget, reading and advancing static state
 * shared with BomberDinoGame, Layout, Texts and FontRenderer. Each call paints a sky gradient
 * first. On every screen except the intro it then draws a scrolling ground strip and slides the
 * title down. It finishes with the content picked by screenState: a grid of four eggs, an options
 * list, a boxed dialog, credits text, two-choice prompts, or a per-level intro. The slot field
 * marks the highlighted entry, which gets walking dinosaurs and a different text style. Animation
 * counters advance as a side effect of drawing, so extra render calls per frame make them move
 * faster.
 */
package com.renrolia.bomberdino;

import app.render.DrawTarget;

/**
 * Draws every menu screen from static state. Which branch runs depends on this class's
 * screenState.
 */
public final class ScreenRenderer 
{
    /**
     * Egg frame for the highlighted egg only. It steps once on frames where pulseTick is 0 and
     * wraps at 2, so it alternates between 0 and 1. Unselected eggs always use frame 0.
     */
    private static byte selectedEggFrame = 0;
    
    //**************************************************************************
    
    public static void render(DrawTarget g) 
    {
        // Nothing is drawn and no counter moves until gfxReady is set, so the ground scroll and
        // title slide both start from where they were left.
        if ( !BomberDinoGame.gfxReady )
            return;

        //Fill Background
        g.setColor ( 0x02 , 0x7A , 0x1B );
        // A solid base fill comes first, and the gradient strips below are drawn over it.
        g.fillBand ( 0 , 320 );

        // There are 76 strips. The first argument steps by 2 while the second stays 16, so strips
        // overlap and each later strip covers most of the one before.
        for ( int i = 0 ; i < 76 ; i ++ )
        {
            // Each step darkens the colour by 1, 1 and 3. At i = 75 it is (2, 121, 27), one step
            // off the base fill (2, 122, 27), so the gradient blends into the solid colour.
            g.setColor ( 0x4d - i , 0xc4 - i , 0xFC - i * 3 );
            g.fillBand ( 0 + i * 2 , 16 );
        }

        //Draw Ground
        if ( screenState != stateIntro )
        {
            // The ground moves one pixel only on frames where animTick is 0, so its speed depends
            // on how often animTick returns to 0.
            if ( BomberDinoGame.animTick == 0 )
            {
                BomberDinoGame.scrollOffset++;
            }

            // The offset wraps at the image width so it never grows past one tile; with a width of
            // 480 it runs 0..479 and then restarts at 0.
            if ( BomberDinoGame.scrollOffset >= BomberDinoGame.menuGroundImage.getWidth() )
            {
                BomberDinoGame.scrollOffset = 0;
            }

            // One copy is drawn at the offset.
            g.drawImage (  BomberDinoGame.menuGroundImage ,  BomberDinoGame.scrollOffset , 320 , 16+20 ) ;
            // A second copy is drawn one width to the left. As the first copy slides right, this
            // one fills the gap it leaves. For example, a width of 480 and an offset of 100 put
            // the copies at 100 and -380.
            g.drawImage (  BomberDinoGame.menuGroundImage ,  BomberDinoGame.scrollOffset - BomberDinoGame.menuGroundImage.getWidth()  , 320 , 16+20 ) ;

            // Slide the title down until it is fully visible
            if ( titleY < BomberDinoGame.titleImage.getHeight() )
            {
                // The title moves down by
                // pressedIndex + 2 per frame and can end up to one step past the title height.
                titleY += Layout.pressedIndex + 2;
            }
        }

        // Four eggs sit in a 2x2 grid centred near (120,160), (360,160), (120,260) and (360,260),
        // with slot 0..3 choosing the highlighted one. Each block draws either the highlighted or
        // the plain form, never both.
        if ( screenState == stateSetup )
        {
            //Draw Background
            if ( BomberDinoGame.pulseTick == 0 )
            {
                // Advances at the rate pulseTick reaches 0, independent of the ground's animTick.
                selectedEggFrame++;
            }

            // Wrapping here keeps selectedEggFrame at 0 or 1 before setFrame reads it.
            if ( selectedEggFrame == 2  )
            {
                selectedEggFrame = 0;
            }

            // Background and title are drawn before the eggs so the eggs and labels paint over
            // them.
            g.drawImage ( BomberDinoGame.menuImage , 0 , 0 , 0 ) ;

            // The title is drawn at the current titleY, which the slide above has already advanced
            // this frame.
            g.drawImage ( BomberDinoGame.titleImage , 240 , titleY , 16+14+3 ) ;

            // Soft-key style labels are drawn before the eggs, so an egg overlapping a label
            // covers it.
            BomberDinoGame.drawLabelLeft(g);
            BomberDinoGame.drawLabelFarRight(g);

            // Highlighted form: the animated egg frame, walking dinosaurs, and text drawn with 16
            // + 3 + 368 in place of 3.
            if ( slot == 0 )
            {
                // The sprite is shared by all four eggs, so its position and frame must be set
                // again before every paint. Here x = 120 - w/2 and y = 160 - h/2 centre it on
                // (120,160).
                BomberDinoGame.eggMenuSprite.setPosition ( 120 - (BomberDinoGame.eggMenuSprite.getWidth () >> 1) , 160 - (BomberDinoGame.eggMenuSprite.getHeight() >> 1) );
                BomberDinoGame.eggMenuSprite.setFrame (selectedEggFrame);
                BomberDinoGame.eggMenuSprite.paint(g);

                // The dinosaur span is text length * 15 / 2; an 8-character label gives 60. Its x
                // is 12 left of the egg centre.
                BomberDinoGame.drawWalkingDinos ( g , 120 - 12 , 160 , Texts.menuTexts[0][Layout.language].length()*15/2 );

                // Compared with the plain branch, only the second-to-last argument differs (16 + 3
                // + 368 instead of 3).
                FontRenderer.drawText ( g , 1 , Texts.menuTexts[0][Layout.language] , 120 , 160 , -4 , 16 + 3  + 368  , 0xFFFFFFFF ) ;

            }
            else
            {
                // Plain form: same position, fixed frame 0, no dinosaurs.
                BomberDinoGame.eggMenuSprite.setPosition ( 120 - (BomberDinoGame.eggMenuSprite.getWidth () >> 1) , 160 - (BomberDinoGame.eggMenuSprite.getHeight() >> 1) );
                BomberDinoGame.eggMenuSprite.setFrame (0);
                BomberDinoGame.eggMenuSprite.paint(g);

                // The plain text uses 3 for that argument.
                FontRenderer.drawText ( g , 1 , Texts.menuTexts[0][Layout.language] ,  120 , 160 , -4 , 3   , 0xFFFFFFFF ) ;
            }

            // Right column, first row.
            if ( slot == 1 )
            {
                // The x is 360 - w + (w >> 1). For odd widths this sits one pixel left of 360 - (w
                // >> 1); w = 41 gives 339, not 340.
                BomberDinoGame.eggMenuSprite.setPosition ( 360 - BomberDinoGame.eggMenuSprite.getWidth () + (BomberDinoGame.eggMenuSprite.getWidth () >> 1) , 160 - (BomberDinoGame.eggMenuSprite.getHeight() >> 1) );
                BomberDinoGame.eggMenuSprite.setFrame (selectedEggFrame);
                BomberDinoGame.eggMenuSprite.paint(g);

                // 240 + 108 = 348, which is 12 left of the right-column centre 360, the same
                // offset the left column uses.
                BomberDinoGame.drawWalkingDinos ( g , 240 + 108 , 160 , Texts.menuTexts[1][Layout.language].length()*15/2 );

                // The text is centred on x = 360, matching the egg column.
                FontRenderer.drawText ( g , 1 , Texts.menuTexts[1][Layout.language] , 240 + 120 , 160 , -4 , 16 + 3  + 368  , 0xFFFFFFFF ) ;
            }
            else
            {
                BomberDinoGame.eggMenuSprite.setPosition ( 360 - BomberDinoGame.eggMenuSprite.getWidth () + (BomberDinoGame.eggMenuSprite.getWidth () >> 1) , 160 - (BomberDinoGame.eggMenuSprite.getHeight() >> 1));
                BomberDinoGame.eggMenuSprite.setFrame (0);
                BomberDinoGame.eggMenuSprite.paint(g);

                FontRenderer.drawText ( g , 1 , Texts.menuTexts[1][Layout.language] , 240 +120 , 160 , -4 , 3 , 0xFFFFFFFF ) ;

            }

            // Left column, second row, centred on y = 260.
            if ( slot == 2 )
            {
                BomberDinoGame.eggMenuSprite.setPosition ( 120 - (BomberDinoGame.eggMenuSprite.getWidth () >> 1) , 260 - (BomberDinoGame.eggMenuSprite.getHeight() >> 1) );
                BomberDinoGame.eggMenuSprite.setFrame (selectedEggFrame);
                BomberDinoGame.eggMenuSprite.paint(g);

                // Same 12-pixel dinosaur offset as slot 0, moved down to y 260.
                BomberDinoGame.drawWalkingDinos ( g ,120 - 12 , 260 , Texts.menuTexts[2][Layout.language].length()*15/2 );

                FontRenderer.drawText ( g , 1 , Texts.menuTexts[2][Layout.language] , 120 , 260 , -4 , 16 + 3  + 368  , 0xFFFFFFFF ) ;
            }
            else
            {
                BomberDinoGame.eggMenuSprite.setPosition ( 120 - (BomberDinoGame.eggMenuSprite.getWidth () >> 1) , 260 - (BomberDinoGame.eggMenuSprite.getHeight() >> 1) );
                BomberDinoGame.eggMenuSprite.setFrame (0);
                BomberDinoGame.eggMenuSprite.paint(g);

                FontRenderer.drawText ( g , 1 , Texts.menuTexts[2][Layout.language] , 120 , 260 , -4 , 3   , 0xFFFFFFFF ) ;
            }

            // Right column, second row.
            if ( slot == 3 )
            {
                BomberDinoGame.eggMenuSprite.setPosition ( 360 - BomberDinoGame.eggMenuSprite.getWidth () + (BomberDinoGame.eggMenuSprite.getWidth () >> 1) , 260 - (BomberDinoGame.eggMenuSprite.getHeight() >> 1) ) ;
                BomberDinoGame.eggMenuSprite.setFrame (selectedEggFrame);
                BomberDinoGame.eggMenuSprite.paint(g);

                // Uses the width of menuTexts[3], the label drawn just below.
                BomberDinoGame.drawWalkingDinos ( g ,240 + 108, 260 , Texts.menuTexts[3][Layout.language].length()*15/2 );

                FontRenderer.drawText ( g , 1 , Texts.menuTexts[3][Layout.language] , 240 + 120 , 260 , -4 ,  16 + 3  + 368  , 0xFFFFFFFF ) ;
            }
            else
            {
                BomberDinoGame.eggMenuSprite.setPosition ( 360 - BomberDinoGame.eggMenuSprite.getWidth () + (BomberDinoGame.eggMenuSprite.getWidth () >> 1) , 260 - (BomberDinoGame.eggMenuSprite.getHeight() >> 1) );
                BomberDinoGame.eggMenuSprite.setFrame (0);
                BomberDinoGame.eggMenuSprite.paint(g);

                FontRenderer.drawText ( g , 1 , Texts.menuTexts[3][Layout.language] , 240 +120 , 260 , -4 ,  3  , 0xFFFFFFFF ) ;
            }

        }
        else if ( screenState == stateOptions )
        {
            // The options screen reuses the menu background and sliding title.
            g.drawImage ( BomberDinoGame.menuImage , 0 , 0 , 0 ) ;
            g.drawImage ( BomberDinoGame.titleImage , 240 , titleY , 16+14+3 ) ;

             // Without a touchscreen there are two rows: sound at buttonCenterX and optionTexts[3]
             // at buttonRightX, so only slots 0 and 1 draw anything. The touch layout adds a third
             // row at buttonWideX and slot 2. The Layout values are passed in the vertical
             // position.
             if ( !BomberDinoGame.touchscreenDevice )
             {
                 // The header row is always drawn plain, whatever the slot.
                 FontRenderer.drawText ( g , 1 , Texts.optionTexts[0][Layout.language] , BomberDinoGame.centerX , Layout.buttonLeftX , -4 , 3 , 0xFFFFFFFF ) ;

                 if ( slot == 0 )
                 {
                     // The dinosaur span is sized from optionTexts[1], even when the sound line
                     // drawn below comes from row 5, 6, 7 or 2.
                     BomberDinoGame.drawWalkingDinos( g , BomberDinoGame.centerX - 12 , Layout.buttonCenterX - 16 , 15*Texts.optionTexts[1][Layout.language].length()/2 );

                     // With sound on, soundPhase 1, 2 or 3 picks rows 5, 6 or 7; any other phase
                     // draws no sound line. With sound off, row 2 is drawn.
                     if ( BomberDinoGame.soundOn )
                     {
                         if ( BomberDinoGame.soundPhase == 1 )
                         {
                             FontRenderer.drawText ( g , 1 , Texts.optionTexts[5][Layout.language] , BomberDinoGame.centerX , Layout.buttonCenterX , -4 ,  16 + 3  + 368  , 0xFFFFFFFF ) ;
                         }
                         else if ( BomberDinoGame.soundPhase == 2 )
                         {
                             FontRenderer.drawText ( g , 1 , Texts.optionTexts[6][Layout.language] , BomberDinoGame.centerX  , Layout.buttonCenterX , -4 ,  16 + 3  + 368  , 0xFFFFFFFF ) ;
                         }
                         else if ( BomberDinoGame.soundPhase == 3 )
                         {
                             FontRenderer.drawText ( g , 1 , Texts.optionTexts[7][Layout.language] , BomberDinoGame.centerX  , Layout.buttonCenterX , -4 ,  16 + 3  + 368  , 0xFFFFFFFF ) ;
                         }
                     }
                     else
                     {
                         // Sound off while slot 0 is highlighted draws the off text in the
                         // highlighted style.
                         FontRenderer.drawText ( g , 1 , Texts.optionTexts[2][Layout.language] , BomberDinoGame.centerX  , Layout.buttonCenterX , -4 ,  16 + 3  + 368  , 0xFFFFFFFF ) ;
                     }

                     // The unselected second row keeps the plain value 3.
                     FontRenderer.drawText ( g , 1 , Texts.optionTexts[3][Layout.language] , BomberDinoGame.centerX  , Layout.buttonRightX , -4 ,  3   , 0xFFFFFFFF ) ;
                 }
                 else if ( slot == 1 )
                 {
                     // The dinosaurs move to the buttonRightX row, 16 above it as in slot 0.
                     BomberDinoGame.drawWalkingDinos( g , BomberDinoGame.centerX - 12 , Layout.buttonRightX -16 , 15*Texts.optionTexts[3][Layout.language].length()/2 );

                     if ( BomberDinoGame.soundOn )
                     {
                         if ( BomberDinoGame.soundPhase == 1 )
                         {
                             FontRenderer.drawText ( g , 1 , Texts.optionTexts[5][Layout.language] , BomberDinoGame.centerX , Layout.buttonCenterX , -4 ,  16 + 3  + 368  , 0xFFFFFFFF ) ;
                         }
                         else if ( BomberDinoGame.soundPhase == 2 )
                         {
                             FontRenderer.drawText ( g , 1 , Texts.optionTexts[6][Layout.language] , BomberDinoGame.centerX  , Layout.buttonCenterX , -4 ,  16 + 3  + 368  , 0xFFFFFFFF ) ;
                         }
                         else if ( BomberDinoGame.soundPhase == 3 )
                         {
                             FontRenderer.drawText ( g , 1 , Texts.optionTexts[7][Layout.language] , BomberDinoGame.centerX  , Layout.buttonCenterX , -4 ,  16 + 3  + 368  , 0xFFFFFFFF ) ;
                         }
                     }
                     else
                     {
                         // In this branch the sound-off text uses the plain value 3.
                         FontRenderer.drawText ( g , 1 , Texts.optionTexts[2][Layout.language] , BomberDinoGame.centerX  , Layout.buttonCenterX , -4 ,  3   , 0xFFFFFFFF ) ;
                     }

                     // The second row takes the highlighted style when slot is 1.
                     FontRenderer.drawText ( g , 1 , Texts.optionTexts[3][Layout.language] , BomberDinoGame.centerX  , Layout.buttonRightX , -4 ,  16 + 3  + 368   , 0xFFFFFFFF ) ;
                 }
             }
             else
             {
                 // Touch layout. Row 4 is indexed by Layout.controlScheme, not Layout.language,
                 // everywhere it is used.
                 FontRenderer.drawText ( g , 1 , Texts.optionTexts[0][Layout.language] , BomberDinoGame.centerX , Layout.buttonLeftX , -4 ,  3  , 0xFFFFFFFF ) ;

                 // The touch layout mirrors the non-touch branches, with one more row drawn in
                 // each.
                 if ( slot == 0 )
                 {
                     // The same 12 and 16 offsets as the non-touch slot 0.
                     BomberDinoGame.drawWalkingDinos( g , BomberDinoGame.centerX - 12 , Layout.buttonCenterX -16 , 15*Texts.optionTexts[1][Layout.language].length()/2 );

                     if ( BomberDinoGame.soundOn )
                     {
                         if ( BomberDinoGame.soundPhase == 1 )
                         {
                             FontRenderer.drawText ( g , 1 , Texts.optionTexts[5][Layout.language] , BomberDinoGame.centerX , Layout.buttonCenterX , -4  ,  16 + 3  + 368  , 0xFFFFFFFF ) ;
                         }
                         else if ( BomberDinoGame.soundPhase == 2 )
                         {
                             FontRenderer.drawText ( g , 1 , Texts.optionTexts[6][Layout.language] , BomberDinoGame.centerX  , Layout.buttonCenterX , -4  , 16 + 3  + 368  , 0xFFFFFFFF ) ;
                         }
                         else if ( BomberDinoGame.soundPhase == 3 )
                         {
                             FontRenderer.drawText ( g , 1 , Texts.optionTexts[7][Layout.language] , BomberDinoGame.centerX  , Layout.buttonCenterX , -4  , 16 + 3  + 368  , 0xFFFFFFFF ) ;
                         }
                     }
                     else
                     {
                         // Sound off with slot 0 highlighted uses the highlighted style.
                         FontRenderer.drawText ( g , 1 , Texts.optionTexts[2][Layout.language] , BomberDinoGame.centerX  , Layout.buttonCenterX , -4  , 16 + 3  + 368  , 0xFFFFFFFF ) ;
                     }

                     FontRenderer.drawText ( g , 1 , Texts.optionTexts[3][Layout.language] , BomberDinoGame.centerX  , Layout.buttonRightX , -4  , 3 , 0xFFFFFFFF ) ;
                     // The third row is drawn plain while slot 0 is highlighted.
                     FontRenderer.drawText ( g , 1 , Texts.optionTexts[4][Layout.controlScheme] , BomberDinoGame.centerX  , Layout.buttonWideX , -4  , 3 , 0xFFFFFFFF ) ;
                 }
                 else if ( slot == 1 )
                 {
                     // Slot 1 puts the dinosaurs on the buttonRightX row.
                     BomberDinoGame.drawWalkingDinos( g , BomberDinoGame.centerX - 12 , Layout.buttonRightX -16 , 15*Texts.optionTexts[3][Layout.language].length()/2 );

                     if ( BomberDinoGame.soundOn )
                     {
                         if ( BomberDinoGame.soundPhase == 1 )
                         {
                             FontRenderer.drawText ( g , 1 , Texts.optionTexts[5][Layout.language] , BomberDinoGame.centerX , Layout.buttonCenterX , -4 ,  16 + 3  + 368  , 0xFFFFFFFF ) ;
                         }
                         else if ( BomberDinoGame.soundPhase == 2 )
                         {
                             FontRenderer.drawText ( g , 1 , Texts.optionTexts[6][Layout.language] , BomberDinoGame.centerX  , Layout.buttonCenterX , -4 ,  16 + 3  + 368  , 0xFFFFFFFF ) ;
                         }
                         else if ( BomberDinoGame.soundPhase == 3 )
                         {
                             FontRenderer.drawText ( g , 1 , Texts.optionTexts[7][Layout.language] , BomberDinoGame.centerX  , Layout.buttonCenterX , -4 ,  16 + 3  + 368  , 0xFFFFFFFF ) ;
                         }
                     }
                     else
                     {
                         FontRenderer.drawText ( g , 1 , Texts.optionTexts[2][Layout.language] , BomberDinoGame.centerX  , Layout.buttonCenterX , -4 ,  3   , 0xFFFFFFFF ) ;
                     }

                     FontRenderer.drawText ( g , 1 , Texts.optionTexts[3][Layout.language] , BomberDinoGame.centerX  , Layout.buttonRightX , -4 ,  16 + 3  + 368  , 0xFFFFFFFF ) ;
                     // The third row stays plain for slot 1 as well.
                     FontRenderer.drawText ( g , 1 , Texts.optionTexts[4][Layout.controlScheme] , BomberDinoGame.centerX  , Layout.buttonWideX , -4  , 3 , 0xFFFFFFFF ) ;                    
                 }
                 else if ( slot == 2 )
                 {
                     // Slot 2 highlights the third row. The dinosaurs sit at buttonWideX with no
                     // -16 shift, and their span comes from the controlScheme text.
                     BomberDinoGame.drawWalkingDinos( g , BomberDinoGame.centerX - 12 , Layout.buttonWideX  , 15*Texts.optionTexts[4][Layout.controlScheme].length()/2 );

                     // In this branch the sound line shows only on/off (row 1 or 2), not the phase
                     // texts, and both are plain.
                     if ( BomberDinoGame.soundOn  )
                     {
                         FontRenderer.drawText ( g , 1 , Texts.optionTexts[1][Layout.language] , BomberDinoGame.centerX  , Layout.buttonCenterX , -4 , 3  , 0xFFFFFFFF ) ;
                     }
                     else
                         FontRenderer.drawText ( g , 1 , Texts.optionTexts[2][Layout.language] , BomberDinoGame.centerX  , Layout.buttonCenterX , -4 ,  3  , 0xFFFFFFFF ) ;


                    FontRenderer.drawText ( g , 1 , Texts.optionTexts[3][Layout.language] , BomberDinoGame.centerX  , Layout.buttonRightX , -4 , 3  , 0xFFFFFFFF ) ;
                    // Only the third row gets the highlighted style here.
                    FontRenderer.drawText ( g , 1 , Texts.optionTexts[4][Layout.controlScheme] , BomberDinoGame.centerX  , Layout.buttonWideX , -4  , 16 + 3 + 368 , 0xFFFFFFFF ) ;
                }
             }

            // Labels are drawn after all option rows, so they stay on top.
            BomberDinoGame.drawLabelLeft(g);
            BomberDinoGame.drawLabelRight(g);

       }
        else if ( screenState == stateDialog )
        {
            //Draw Background
            g.drawImage ( BomberDinoGame.menuImage , 0 , 0 , 0 ) ;

            // The title sits behind the white text box drawn below, which starts at y 135.
            g.drawImage ( BomberDinoGame.titleImage , 240 , titleY , 16+14+3 ) ;

            // The header reuses menuTexts[2] rather than a dialog-specific string.
            FontRenderer.drawText ( g , 1 , Texts.menuTexts[2][Layout.language] , BomberDinoGame.centerX , Layout.buttonLeftX , -4 ,  3 , 0xFFFFFFFF ) ;

            //Draw text background
            g.setColor ( 0xFF , 0xFF , 0xFF ) ;
            // The white box spans x from textMargin to 480 - textMargin and y from 135 to 265, a
            // height of 270 - 140 = 130. With textMargin 20 it covers x 20..460.
            g.fillRect ( BomberDinoGame.textMargin , 135 ,  480  - ( BomberDinoGame.textMargin << 1 ) , 270 - 140 ) ;

            // dialogState 0, 1 and 2 choose the text. Any other value leaves the white box empty.
            if ( dialogState == 0 )
            {
                // Text starts 22 pixels inside the box, and the wrap width is the box width minus
                // 44. With textMargin 20 that gives x 42 and width 396, ending at 438, which is 22
                // short of the box edge 460. textProgress is passed through as the last argument.
                FontRenderer.drawWrappedText ( g , new String [] { Texts.dialogTexts[0][Layout.language] } , BomberDinoGame.textMargin + 7 + 15 , 160 ,  (  480  - ( BomberDinoGame.textMargin << 1  ) ) - 14 - 30 , BomberDinoGame.textProgress ) ;
            }
            else if ( dialogState == 1 )
            {
                // Page 1 picks dialogTexts[1] without a touchscreen and dialogTexts[2] with one.
                if ( !BomberDinoGame.touchscreenDevice )
                    FontRenderer.drawWrappedText ( g , new String [] { Texts.dialogTexts[1][Layout.language] } , BomberDinoGame.textMargin + 7 + 15 , 160 ,  (  480  - ( BomberDinoGame.textMargin << 1  ) ) - 14 - 30 , BomberDinoGame.textProgress ) ;
                else
                    FontRenderer.drawWrappedText ( g , new String [] { Texts.dialogTexts[2][Layout.language] } , BomberDinoGame.textMargin + 7 + 15 , 160 ,  (  480  - ( BomberDinoGame.textMargin << 1  ) ) - 14 - 30 , BomberDinoGame.textProgress ) ;
            }
            else if ( dialogState == 2 )
            {
                // Page 2 uses dialogTexts[3]; the same geometry is shared by every page.
                FontRenderer.drawWrappedText ( g , new String [] { Texts.dialogTexts[3][Layout.language] } , BomberDinoGame.textMargin + 7 + 15 , 160 ,  (  480  - ( BomberDinoGame.textMargin << 1  ) ) - 14 - 30 , BomberDinoGame.textProgress ) ;
            }

            // The dialog screen pairs the right and middle labels, unlike the other menus.
            BomberDinoGame.drawLabelRight(g);
            BomberDinoGame.drawLabelMiddle(g);
        }
        else if ( screenState == stateCredits )
        {
            //Draw Background
            g.drawImage ( BomberDinoGame.menuImage , 0 , 0 , 0 );

            // The credits screen also reuses the sliding title.
            g.drawImage ( BomberDinoGame.titleImage , 240 , titleY , 16+14+3 ) ;

            // The header is menuTexts[3], the same string as the fourth egg on the setup screen.
            FontRenderer.drawText ( g , 1 , Texts.menuTexts[3][Layout.language] , BomberDinoGame.centerX , Layout.buttonLeftX , -4  , 3 , 0xFFFFFFFF ) ;

            //Draw text background
            g.setColor ( 0xFF , 0xFF , 0xFF ) ;
            // This box is 100 high (y 135..235) and holds three lines at y 160, 185 and 210,
            // spaced 25 apart.
            g.fillRect ( BomberDinoGame.textMargin , 135 ,  480  - ( BomberDinoGame.textMargin << 1  ) , 100 ) ;

            // These lines use font 0 and pass 1 in place of -4, unlike the menu rows. The version
            // name is appended to the string.
            FontRenderer.drawText ( g , 0 , "Bomber Dino v" + ActivityMain.versionName , BomberDinoGame.centerX , 160 , 1 , 3  , 0xFFFFFFFF ) ;
            FontRenderer.drawText ( g , 0 , "Sample Games Studio" , BomberDinoGame.centerX , 185 , 1 , 3  , 0xFFFFFFFF ) ;
            FontRenderer.drawText ( g , 0 , "Copyright 2013" , BomberDinoGame.centerX , 210 , 1 , 3 , 0xFFFFFFFF ) ;

            // Only a right label is drawn on credits.
            BomberDinoGame.drawLabelRight(g);

            // Once creditsStage reaches 4, this writes BomberDinoGame.screenState, a separate
            // field from this class's screenState. This frame's credits drawing has already
            // finished.
            if ( BomberDinoGame.creditsStage == 4 )
            {
                BomberDinoGame.screenState = BomberDinoGame.SCREEN_LEVEL_SELECT;
            }
        }
        else if ( screenState == stateConfirm )
        {
            //Draw Background
            g.drawImage ( BomberDinoGame.menuImage , 0 , 0 , 0 ) ;
            // The confirm screen draws the same background and title as the others.
            g.drawImage ( BomberDinoGame.titleImage , 240 , titleY , 16+14+3 ) ;

            // The header comes from menuTexts[4].
            FontRenderer.drawText ( g , 1, Texts.menuTexts[4][Layout.language] , BomberDinoGame.centerX , Layout.buttonLeftX , -4 ,  3  , 0xFFFFFFFF ) ;

            // Two choices, with slot 0 or 1 highlighting one. Any other slot draws neither choice.
            if ( slot == 0 )
            {
                BomberDinoGame.drawWalkingDinos ( g , BomberDinoGame.centerX - 12 , Layout.buttonCenterX -16 , 15*Texts.confirmTexts[1][Layout.language].length()/2 );

                // The first choice is highlighted and the second below it stays plain.
                FontRenderer.drawText ( g , 1, Texts.confirmTexts[1][Layout.language] , BomberDinoGame.centerX , Layout.buttonCenterX , -4 , 16 + 3  + 368  , 0xFFFFFFFF ) ;
                FontRenderer.drawText ( g , 1, Texts.confirmTexts[2][Layout.language] , BomberDinoGame.centerX , Layout.buttonRightX , -4 , 3 , 0xFFFFFFFF ) ;
            }
            else if ( slot == 1 )
            {
                // The dinosaurs move to the second choice's row.
                BomberDinoGame.drawWalkingDinos ( g , BomberDinoGame.centerX - 12 , Layout.buttonRightX -16 , 15*Texts.confirmTexts[2][Layout.language].length()/2 );

                FontRenderer.drawText ( g , 1, Texts.confirmTexts[1][Layout.language] , BomberDinoGame.centerX , Layout.buttonCenterX , -4 , 3  , 0xFFFFFFFF ) ;
                FontRenderer.drawText ( g , 1, Texts.confirmTexts[2][Layout.language] , BomberDinoGame.centerX , Layout.buttonRightX , -4 , 16 + 3  + 368  , 0xFFFFFFFF ) ;
            }

            BomberDinoGame.drawLabelRight(g);
            BomberDinoGame.drawLabelLeft(g);
        }
        else if ( screenState == stateResults )
        {
            //Draw Background
            g.drawImage ( BomberDinoGame.menuImage , 0 , 0 , 0 ) ;
            // The results screen draws the same background and title.
            g.drawImage ( BomberDinoGame.titleImage , 240 , titleY , 16+14+3 ) ;

            // With a saved level there are two choices. Without one, only resultTexts[1] is drawn,
            // on the upper row, always highlighted whatever slot holds.
            if ( BomberDinoGame.hasSavedLevel )
            {
                if ( slot == 0 )
                {
                    // The dinosaur span comes from resultTexts[0], the highlighted row.
                    BomberDinoGame.drawWalkingDinos ( g , BomberDinoGame.centerX - 12 , Layout.buttonCenterX -16 , 15*Texts.resultTexts[0][Layout.language].length()/2 );

                    FontRenderer.drawText ( g , 1 , Texts.resultTexts[0][Layout.language] , BomberDinoGame.centerX , Layout.buttonCenterX , -4 , 16 + 3  + 368  , 0xFFFFFFFF ) ;
                    FontRenderer.drawText ( g , 1 , Texts.resultTexts[1][Layout.language] , BomberDinoGame.centerX  , Layout.buttonRightX , -4 , 3  , 0xFFFFFFFF ) ;

                }
                else if ( slot == 1 )
                {
                    // The dinosaur span comes from resultTexts[1] for the second row.
                    BomberDinoGame.drawWalkingDinos ( g , BomberDinoGame.centerX - 12 , Layout.buttonRightX -16 , 15 * Texts.resultTexts[1][Layout.language].length()/2 );

                    FontRenderer.drawText ( g , 1 , Texts.resultTexts[0][Layout.language] , BomberDinoGame.centerX  , Layout.buttonCenterX , -4 , 3   , 0xFFFFFFFF ) ;
                    FontRenderer.drawText ( g , 1 , Texts.resultTexts[1][Layout.language] , BomberDinoGame.centerX  , Layout.buttonRightX , -4 , 16 + 3  + 368  , 0xFFFFFFFF ) ;
                }
            }
            else
            {
                // The single choice is moved up to buttonCenterX, where the first choice would
                // otherwise sit.
                BomberDinoGame.drawWalkingDinos ( g , BomberDinoGame.centerX - 12 , Layout.buttonCenterX -16 , 15 * Texts.resultTexts[1][Layout.language].length()/2 );
                FontRenderer.drawText ( g , 1 , Texts.resultTexts[1][Layout.language] , BomberDinoGame.centerX  , Layout.buttonCenterX , -4 , 16 + 3  + 368 , 0xFFFFFFFF ) ;
            }

            BomberDinoGame.drawLabelRight(g);
            BomberDinoGame.drawLabelLeft(g);
        }
        else if ( screenState == stateEraseSave )
        {
            //Draw Background
            g.drawImage ( BomberDinoGame.menuImage , 0 , 0 , 0 ) ;

            //Draw text background
            g.setColor ( 0xFF , 0xFF , 0xFF ) ;
            // White band 50 high, centred on the header line (from OPTIONS_X0 - 25). This
            // screen draws no title image.
            g.fillRect ( BomberDinoGame.textMargin , Layout.buttonLeftX - 25 ,  480  - ( BomberDinoGame.textMargin << 1 ) , 50 ) ;

            // The header uses font 0 and passes 1 instead of -4, drawn inside the white band.
            FontRenderer.drawText ( g , 0 , Texts.eraseTexts[0][Layout.language] , BomberDinoGame.centerX , Layout.buttonLeftX , 1 , 3  , 0xFFFFFFFF ) ;

            // Again two choices, and a slot outside 0..1 shows neither.
            if ( slot == 0 )
            {
                BomberDinoGame.drawWalkingDinos ( g , BomberDinoGame.centerX - 12 , Layout.buttonCenterX -16 , 15*Texts.eraseTexts[1][Layout.language].length()/2 );

                // The first choice is highlighted and the second stays plain.
                FontRenderer.drawText ( g , 1 , Texts.eraseTexts[1][Layout.language] , BomberDinoGame.centerX , Layout.buttonCenterX , -4 , 16 + 3  + 368 , 0xFFFFFFFF ) ;
                FontRenderer.drawText ( g , 1 , Texts.eraseTexts[2][Layout.language] , BomberDinoGame.centerX , Layout.buttonRightX , -4 , 3 , 0xFFFFFFFF ) ;
            }
            else if ( slot == 1 )
            {
                // The dinosaurs move to the second choice's row.
                BomberDinoGame.drawWalkingDinos ( g , BomberDinoGame.centerX - 12 , Layout.buttonRightX -16 , 15*Texts.eraseTexts[2][Layout.language].length()/2 );

                FontRenderer.drawText ( g , 1 , Texts.eraseTexts[1][Layout.language] , BomberDinoGame.centerX , Layout.buttonCenterX , -4 , 3  , 0xFFFFFFFF ) ;
                FontRenderer.drawText ( g , 1 , Texts.eraseTexts[2][Layout.language] , BomberDinoGame.centerX , Layout.buttonRightX , -4 , 16 + 3  + 368  , 0xFFFFFFFF ) ;
            }

            // The erase screen uses the right and left labels like the other two-choice prompts.
            BomberDinoGame.drawLabelRight(g);
            BomberDinoGame.drawLabelLeft(g);
        }
        else if ( screenState == stateIntro )
        {
            // Every intro frame adds pressedIndex, and the value resets to 0 once it passes a
            // quarter of the head image height. With a height of 80 and a step of 3 it goes 3, 6,
            // ... 21 and then 0. A step of 0 leaves the head still.
            scrollTick += Layout.pressedIndex;

            // Shift binds tighter than comparison, so this compares against height >> 2.
            if ( scrollTick > BomberDinoGame.dikiHeadImage.getHeight() >> 2 )
            {
                scrollTick = 0;
            }

            //draw Background
            g.setColor ( 0x00 , 0x00 , 25 ) ;
            // The intro uses its own dark blue base in place of the green menu fill.
            g.fillBand (  0x00 , 320 );

            for ( int i = 0 ; i < 76 ; i ++ )
            {
                // The blue channel falls by 3 per strip: 255 at i = 0 and 30 at i = 75, near the
                // base value 25.
                g.setColor ( 0x00 , 0x00 , 0xFF - i * 3 );
                g.fillBand ( 0 + i * 2 , 16 );
            }

            // Island and stages images share one anchor point, so the second overlays the first.
            g.drawImage (  BomberDinoGame.isleImage , 240 , 106 , 16 + 1 ) ;
            g.drawImage (  BomberDinoGame.stagesImage , 240 , 106 , 16 + 1 ) ;

            // levelIndex 0..14 picks the intro line. The head is at (155, 229) for 0..4, (330,
            // 164) for 5..9 and (237, 106) for 10..14, each shifted down by scrollTick. Any other
            // value draws neither head nor level line.
            switch ( BomberDinoGame.levelIndex )
            {
                case 0:
                    g.drawImage (  BomberDinoGame.dikiHeadImage , 155 , 229  +  scrollTick , 32 + 1 );
                    FontRenderer.drawText ( g , 1 , Texts.introTexts[0][Layout.language] , BomberDinoGame.centerX , 53 , -4 , 16 + 3  + 368 , 0xFFFFFFFF ) ;
                break;
                case 1:
                    g.drawImage (  BomberDinoGame.dikiHeadImage , 155 , 229  +  scrollTick  , 32 + 1 );
                    FontRenderer.drawText ( g , 1 , Texts.introTexts[1][Layout.language] , BomberDinoGame.centerX , 53 , -4 , 16 + 3  + 368 , 0xFFFFFFFF ) ;
                break;
                case 2:
                    g.drawImage (  BomberDinoGame.dikiHeadImage , 155 , 229  +  scrollTick  , 32 + 1 );
                    FontRenderer.drawText ( g , 1 , Texts.introTexts[2][Layout.language] , BomberDinoGame.centerX , 53 , -4 , 16 + 3  + 368 , 0xFFFFFFFF ) ;

                break;
                case 3:
                    g.drawImage (  BomberDinoGame.dikiHeadImage , 155 , 229  +  scrollTick  , 32 + 1 );
                    FontRenderer.drawText ( g , 1 , Texts.introTexts[3][Layout.language] , BomberDinoGame.centerX , 53 , -4 , 16 + 3  + 368 , 0xFFFFFFFF ) ;
                break;
                case 4:
                    g.drawImage (  BomberDinoGame.dikiHeadImage , 155 , 229  +  scrollTick  , 32 + 1 );
                    FontRenderer.drawText ( g , 1 , Texts.introTexts[4][Layout.language] , BomberDinoGame.centerX , 53 , -4 , 16 + 3  + 368 , 0xFFFFFFFF ) ;
                break;
                case 5:
                    // 216 - 52 gives a base y of 164 for this group.
                    g.drawImage (  BomberDinoGame.dikiHeadImage , 330 , 216 - 52 +  scrollTick  , 32 + 1 );
                    FontRenderer.drawText ( g , 1 , Texts.introTexts[5][Layout.language] , BomberDinoGame.centerX , 53 , -4 , 16 + 3  + 368 , 0xFFFFFFFF ) ;
                break;
                case 6:
                    g.drawImage (  BomberDinoGame.dikiHeadImage , 330 , 216 - 52  +  scrollTick  , 32 + 1 );
                    FontRenderer.drawText ( g , 1 , Texts.introTexts[6][Layout.language] , BomberDinoGame.centerX , 53 , -4 , 16 + 3  + 368 , 0xFFFFFFFF ) ;

                break;
                case 7:
                    g.drawImage (  BomberDinoGame.dikiHeadImage , 330 , 216 - 52  +  scrollTick  , 32 + 1 );
                    FontRenderer.drawText ( g , 1 , Texts.introTexts[7][Layout.language] , BomberDinoGame.centerX , 53 , -4 , 16 + 3  + 368 , 0xFFFFFFFF ) ;
                break;
                case 8:
                    g.drawImage (  BomberDinoGame.dikiHeadImage , 330 , 216 - 52  +  scrollTick  , 32 + 1 );
                    FontRenderer.drawText ( g , 1 , Texts.introTexts[8][Layout.language] , BomberDinoGame.centerX , 53 , -4 , 16 + 3  + 368 , 0xFFFFFFFF ) ;
                break;
                case 9:
                    g.drawImage (  BomberDinoGame.dikiHeadImage , 330 , 216 - 52  +  scrollTick  , 32 + 1 );
                    FontRenderer.drawText ( g , 1 , Texts.introTexts[9][Layout.language] , BomberDinoGame.centerX , 53 , -4 , 16 + 3  + 368 , 0xFFFFFFFF ) ;
                break;
                case 10:
                    // This group shares the base point of the island image, x 237 and y 106.
                    g.drawImage (  BomberDinoGame.dikiHeadImage , 237 , 106  +  scrollTick  , 32 + 1 );
                    FontRenderer.drawText ( g , 1 , Texts.introTexts[10][Layout.language] , BomberDinoGame.centerX , 53 , -4 , 16 + 3  + 368 , 0xFFFFFFFF ) ;
                break;
                case 11:
                    g.drawImage (  BomberDinoGame.dikiHeadImage , 237 , 106  +  scrollTick  , 32 + 1 );
                    FontRenderer.drawText ( g , 1 , Texts.introTexts[11][Layout.language] , BomberDinoGame.centerX , 53 , -4 , 16 + 3  + 368 , 0xFFFFFFFF ) ;
                break;
                case 12:
                    g.drawImage (  BomberDinoGame.dikiHeadImage , 237 , 106  +  scrollTick  , 32 + 1 );
                    FontRenderer.drawText ( g , 1 , Texts.introTexts[12][Layout.language] , BomberDinoGame.centerX , 53 , -4 , 16 + 3  + 368 , 0xFFFFFFFF ) ;
                break;
                case 13:
                    g.drawImage (  BomberDinoGame.dikiHeadImage , 237 , 106  +  scrollTick  , 32 + 1 );
                    FontRenderer.drawText ( g , 1 , Texts.introTexts[13][Layout.language] , BomberDinoGame.centerX , 53 , -4 , 16 + 3  + 368 , 0xFFFFFFFF ) ;
                break;
                case 14:
                    g.drawImage (  BomberDinoGame.dikiHeadImage , 237 , 106  +  scrollTick  , 32 + 1 );
                    FontRenderer.drawText ( g , 1 , Texts.introTexts[14][Layout.language] , BomberDinoGame.centerX , 53 , -4 , 16 + 3  + 368, 0xFFFFFFFF ) ;
                break;
            }

            // Adding a number to a String appends it as decimal digits.
            FontRenderer.drawText ( g , 1 , Texts.introTexts[15][Layout.language] + BomberDinoGame.continueCount , BomberDinoGame.centerX , 5 , -4 , 16 + 1  , 0xFFFFFFFF ) ;

            // The middle and right labels are drawn last, over the intro.
            BomberDinoGame.drawLabelMiddle(g);
            BomberDinoGame.drawLabelRight(g);
        }
    }

    //**************************************************************************

    public static int  titleY     = 0 ;
    /**
     * Index of the highlighted entry: 0..3 on the setup grid, 0..2 on touch options, and 0..1 on
     * the other choice screens.
     */
    public static byte slot      = 0 ;
    /**
     * Chooses the render branch. stateIntro also skips the ground scroll and title slide; a value
     * outside 0..7 draws only the sky, ground and title.
     */
    public static byte screenState   = 0 ;
    /**
     * Page index for the dialog screen, 0..2.
     */
    public static byte dialogState            = 0 ;
    /**
     * Vertical bob offset for the intro head, kept between 0 and about a quarter of the head image
     * height.
     */
    public static int  scrollTick       = 0 ;

    /**
     * The eight state values 0..7 are distinct, so at most one screen branch runs per call.
     */
    public static byte
       stateSetup                          = 0  ,
       stateOptions                   = 1  ,
       stateDialog                     = 2  ,
        stateCredits                       = 3  ,
        stateResults                     = 4  ,
        stateEraseSave                      = 5  ,
        stateConfirm                        = 6  ,
        stateIntro                          = 7  ;
}
