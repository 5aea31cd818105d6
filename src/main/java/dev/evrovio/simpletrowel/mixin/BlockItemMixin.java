/*
 * Hooks BlockItem placement so ClientCamouflagePrediction sees each placement in three steps.
 * begin runs when place starts, capture runs when placeBlock starts, and finish runs when place
 * returns, with its result. capture only runs if place gets as far as calling placeBlock, so
 * ClientCamouflagePrediction can be told begin and finish without capture.
 */
package dev.evrovio.simpletrowel.mixin;

import dev.evrovio.simpletrowel.ClientCamouflagePrediction;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockItem.class)
public abstract class BlockItemMixin {
    @Inject(method = "place", at = @At("HEAD"))
    private void simpleTrowel$beginPlacement(
            BlockPlaceContext context,
            CallbackInfoReturnable<InteractionResult> callbackInfo
    ) {
        // Casting through Object lets the compiler accept the mixin instance as a BlockItem; at
        // runtime it is the BlockItem whose place was called.
        ClientCamouflagePrediction.begin((BlockItem) (Object) this, context);
    }

    @Inject(method = "placeBlock", at = @At("HEAD"))
    private void simpleTrowel$capturePreviousState(
            BlockPlaceContext context,
            BlockState state,
            CallbackInfoReturnable<Boolean> callbackInfo
    ) {
        // This runs at the head of placeBlock, before the block is set, so it sees the world as it
        // was before this placement.
        ClientCamouflagePrediction.capture((BlockItem) (Object) this, context);
    }

    @Inject(method = "place", at = @At("RETURN"))
    private void simpleTrowel$finishPlacement(
            BlockPlaceContext context,
            CallbackInfoReturnable<InteractionResult> callbackInfo
    ) {
        // A RETURN injection fires at each return in place, so finish also receives results from
        // early exits that never reached placeBlock.
        ClientCamouflagePrediction.finish(
                (BlockItem) (Object) this,
                context,
                callbackInfo.getReturnValue()
        );
    }
}
