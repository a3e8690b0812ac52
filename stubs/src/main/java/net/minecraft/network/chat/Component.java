// Stand-in for Minecraft.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Component {
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    // This host prints plain text.
    public Component withStyle(ChatFormatting format) {
        // Drops the format, where Minecraft applies it to the component's style.
        return this;
    }

    public String getString() {
        return text;
    }
}
