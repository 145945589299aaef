// Stand-in for Minecraft (not served by any registry here): draws the GUI straight into a picture
// with AWT, honouring pose(), and keeps every string drawn in the frame with its GUI position.
// Items and faces are flat squares; a texture comes from the class path, or is a magenta square.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    private static final Map<Identifier, BufferedImage> TEXTURES = new HashMap<>();
    public final List<String> strings = new ArrayList<>();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final Graphics2D graphics;
    private final double guiScale;

    public GuiGraphicsExtractor(BufferedImage image, double guiScale) {
        graphics = image.createGraphics();
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
        this.guiScale = guiScale;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    private Graphics2D posed() {
        AffineTransform transform = AffineTransform.getScaleInstance(guiScale, guiScale);
        transform.concatenate(new AffineTransform(pose.m00(), pose.m01(), pose.m10(), pose.m11(), pose.m20(), pose.m21()));
        graphics.setTransform(transform);
        return graphics;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        fillGradient(x1, y1, x2, y2, color, color);
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int top, int bottom) {
        Graphics2D g = posed();
        int x = Math.min(x1, x2), y = Math.min(y1, y2), height = Math.abs(y2 - y1);
        g.setPaint(top == bottom || height < 2 ? new Color(top, true)
            : new GradientPaint(0, y, new Color(top, true), 0, y + height, new Color(bottom, true)));
        g.fillRect(x, y, Math.abs(x2 - x1), height);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        Graphics2D g = posed();
        // The font and shadow arguments go unused: text is drawn in AWT's 10-point monospaced face
        // with no shadow, while Minecraft draws with the given font and adds a drop shadow when
        // shadow is true.
        g.setColor(new Color(color, true));
        g.drawString(text, x, y + 8);
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        strings.add(Math.round(at.x) + "," + Math.round(at.y) + " " + text);
    }

    public void item(ItemStack stack, int x, int y) {
        int hash = stack.holder().components().get(DataComponents.ITEM_MODEL).hashCode();
        fill(x, y, x + 16, y + 16, 0xFF000000 | hash * 0x9E3779B1 >>> 8);
    }

    /** The uWidth by vHeight region at u, v of a textureWidth by textureHeight texture, drawn width by height. */
    public void blit(RenderPipelines pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {
        BufferedImage image = TEXTURES.computeIfAbsent(texture, GuiGraphicsExtractor::readTexture);
        if (image == null) {
            fill(x, y, x + width, y + height, 0xFFFF00FF);
            return;
        }
        float scaleX = image.getWidth() / (float) textureWidth, scaleY = image.getHeight() / (float) textureHeight;
        // The pipeline argument is unused, so every texture is drawn with Graphics2D's default
        // source-over blending; in Minecraft the pipeline decides how the quad is rendered.
        posed().drawImage(image, x, y, x + width, y + height, Math.round(u * scaleX), Math.round(v * scaleY),
            Math.round((u + uWidth) * scaleX), Math.round((v + vHeight) * scaleY), null);
    }

    /** Null when the class path has no such texture. */
    private static BufferedImage readTexture(Identifier texture) {
        try (InputStream in = GuiGraphicsExtractor.class.getResourceAsStream("/assets/" + texture.namespace() + "/" + texture.path())) {
            return in == null ? null : ImageIO.read(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
