// Stand-in: Material 3 composables (readable source form). Each appends its node (Text, Button, TextField,
// Chip, RadioButton, Switch, Checkbox, Icon, Card, Dialog, Divider, Progress; a Surface is a Box) with its text,
// value, state and actions, and runs its content inside it. Colours, shapes and sizes are taken and not used.
package androidx.compose.material3

import D0.onClick
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.UiNode
import androidx.compose.runtime.UiTree
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: Any? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: ((Any) -> Unit)? = null,
    style: TextStyle = TextStyle.Default,
) {
    UiTree.emit("Text", text) { onClick = modifier.onClick }
}

class ButtonColors(val containerColor: Color, val contentColor: Color)

object ButtonDefaults {
    /**
     * The disabled colours are dropped here, while Compose's ButtonColors keeps all four.
     */
    @Composable
    fun buttonColors(
        containerColor: Color = Color.Unspecified,
        contentColor: Color = Color.Unspecified,
        disabledContainerColor: Color = Color.Unspecified,
        disabledContentColor: Color = Color.Unspecified,
    ) = ButtonColors(containerColor, contentColor)

    @Composable
    fun textButtonColors(contentColor: Color = Color.Unspecified) = ButtonColors(Color.Transparent, contentColor)

    @Composable
    fun outlinedButtonColors(contentColor: Color = Color.Unspecified) = ButtonColors(Color.Transparent, contentColor)
}

/** One "Button" node for every button kind: its label is the text of its content. */
private fun button(onClick: () -> Unit, enabled: Boolean, content: @Composable RowScope.() -> Unit) {
    UiTree.emit("Button", content = { Z.s0_2.a.content() }) {
        this.enabled = enabled
        this.onClick = onClick
    }
}

/**
 * The modifier is ignored here, so unlike Compose a click or size set on it has no effect.
 */
@Composable
fun Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = RectangleShape,
    colors: ButtonColors? = null,
    elevation: Any? = null,
    border: BorderStroke? = null,
    contentPadding: PaddingValues? = null,
    interactionSource: Any? = null,
    content: @Composable RowScope.() -> Unit,
) = button(onClick, enabled, content)

@Composable
fun TextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = RectangleShape,
    colors: ButtonColors? = null,
    elevation: Any? = null,
    border: BorderStroke? = null,
    contentPadding: PaddingValues? = null,
    interactionSource: Any? = null,
    content: @Composable RowScope.() -> Unit,
) = button(onClick, enabled, content)

@Composable
fun OutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = RectangleShape,
    colors: ButtonColors? = null,
    elevation: Any? = null,
    border: BorderStroke? = null,
    contentPadding: PaddingValues? = null,
    interactionSource: Any? = null,
    content: @Composable RowScope.() -> Unit,
) = button(onClick, enabled, content)

@Composable
fun IconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: Any? = null,
    interactionSource: Any? = null,
    content: @Composable () -> Unit,
) = button(onClick, enabled) { content() }

/** An icon is named by its vector's name; its description is its value. */
@Composable
fun Icon(
    imageVector: ImageVector,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = Color.Unspecified,
) {
    UiTree.emit("Icon", imageVector.name) {
        value = contentDescription
        onClick = modifier.onClick
    }
}

@Composable
fun Icon(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = Color.Unspecified,
) {
    UiTree.emit("Icon", painter.toString()) {
        value = contentDescription
        onClick = modifier.onClick
    }
}

class CardColors(val containerColor: Color, val contentColor: Color)

object CardDefaults {
    @Composable
    fun cardColors(containerColor: Color = Color.Unspecified, contentColor: Color = Color.Unspecified) =
        CardColors(containerColor, contentColor)

    /**
     * This returns the Dp itself, not a CardElevation as in Compose.
     */
    @Composable
    fun cardElevation(defaultElevation: Dp = Dp(0f)): Any = defaultElevation
}

@Composable
fun Card(
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    colors: CardColors? = null,
    elevation: Any? = null,
    border: BorderStroke? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    UiTree.emit("Card", content = { Z.ColumnScopeInstance.content() }) { onClick = modifier.onClick }
}

@Composable
fun Card(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = RectangleShape,
    colors: CardColors? = null,
    elevation: Any? = null,
    border: BorderStroke? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    UiTree.emit("Card", content = { Z.ColumnScopeInstance.content() }) {
        this.enabled = enabled
        this.onClick = onClick
    }
}

@Composable
fun Surface(
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    color: Color = Color.Unspecified,
    contentColor: Color = Color.Unspecified,
    tonalElevation: Dp = Dp(0f),
    shadowElevation: Dp = Dp(0f),
    border: BorderStroke? = null,
    content: @Composable () -> Unit,
) {
    UiTree.emit("Box", content = content) { onClick = modifier.onClick }
}

@Composable
fun Surface(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = RectangleShape,
    color: Color = Color.Unspecified,
    contentColor: Color = Color.Unspecified,
    tonalElevation: Dp = Dp(0f),
    shadowElevation: Dp = Dp(0f),
    border: BorderStroke? = null,
    content: @Composable () -> Unit,
) {
    UiTree.emit("Box", content = content) {
        this.enabled = enabled
        this.onClick = onClick
    }
}

/**
 * A "TextField" node: its text is its label's (or, with no label, its placeholder's), its value the text in it;
 * typing calls onValueChange. Icons and the supporting text are its children.
 */
private fun textField(
    value: String,
    onValueChange: (String) -> Unit,
    enabled: Boolean,
    label: (@Composable () -> Unit)?,
    placeholder: (@Composable () -> Unit)?,
    leadingIcon: (@Composable () -> Unit)?,
    trailingIcon: (@Composable () -> Unit)?,
    supportingText: (@Composable () -> Unit)?,
) {
    lateinit var field: UiNode
    UiTree.emit("TextField", content = {
        val title = label ?: placeholder
        if (title != null) {
            // With a label, the placeholder is never composed, whereas Compose can show both.
            title()
            val titleNodes = field.children.toList()
            field.text = titleNodes.joinToString(" ") { it.text }
            field.children.removeAll(titleNodes)
        }
        leadingIcon?.invoke()
        trailingIcon?.invoke()
        supportingText?.invoke()
    }) {
        field = this
        this.value = value
        this.enabled = enabled
        this.onValueChange = { onValueChange(it.toString()) }
    }
}

/**
 * readOnly, isError, prefix, suffix and visualTransformation are ignored, so typing still reaches
 * onValueChange in a read-only field, unlike in Compose.
 */
@Composable
fun TextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = TextStyle.Default,
    label: (@Composable () -> Unit)? = null,
    placeholder: (@Composable () -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    prefix: (@Composable () -> Unit)? = null,
    suffix: (@Composable () -> Unit)? = null,
    supportingText: (@Composable () -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: Any? = null,
    keyboardActions: Any? = null,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    interactionSource: Any? = null,
    shape: Shape = RectangleShape,
    colors: Any? = null,
) = textField(value, onValueChange, enabled, label, placeholder, leadingIcon, trailingIcon, supportingText)

@Composable
fun OutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = TextStyle.Default,
    label: (@Composable () -> Unit)? = null,
    placeholder: (@Composable () -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    prefix: (@Composable () -> Unit)? = null,
    suffix: (@Composable () -> Unit)? = null,
    supportingText: (@Composable () -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: Any? = null,
    keyboardActions: Any? = null,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    interactionSource: Any? = null,
    shape: Shape = RectangleShape,
    colors: Any? = null,
) = textField(value, onValueChange, enabled, label, placeholder, leadingIcon, trailingIcon, supportingText)

@Composable
fun FilterChip(
    selected: Boolean,
    onClick: () -> Unit,
    label: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    shape: Shape = RectangleShape,
    colors: Any? = null,
    elevation: Any? = null,
    border: BorderStroke? = null,
    interactionSource: Any? = null,
) {
    UiTree.emit("Chip", content = {
        leadingIcon?.invoke()
        label()
        trailingIcon?.invoke()
    }) {
        checked = selected
        this.enabled = enabled
        this.onClick = onClick
    }
}

@Composable
fun RadioButton(
    selected: Boolean,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: Any? = null,
    interactionSource: Any? = null,
) {
    UiTree.emit("RadioButton") {
        checked = selected
        this.enabled = enabled
        this.onClick = onClick
    }
}

@Composable
fun Switch(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    thumbContent: (@Composable () -> Unit)? = null,
    enabled: Boolean = true,
    colors: Any? = null,
    interactionSource: Any? = null,
) {
    // thumbContent is never composed here, unlike in Compose.
    UiTree.emit("Switch") {
        this.checked = checked
        this.enabled = enabled
        this.onCheckedChange = onCheckedChange
    }
}

@Composable
fun Checkbox(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: Any? = null,
    interactionSource: Any? = null,
) {
    UiTree.emit("Checkbox") {
        this.checked = checked
        this.enabled = enabled
        this.onCheckedChange = onCheckedChange
    }
}

@Composable
fun HorizontalDivider(modifier: Modifier = Modifier, thickness: Dp = Dp(1f), color: Color = Color.Unspecified) {
    UiTree.emit("Divider")
}

/** Indeterminate: no value. */
@Composable
fun LinearProgressIndicator(
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    trackColor: Color = Color.Unspecified,
) {
    UiTree.emit("Progress")
}

@Composable
fun LinearProgressIndicator(
    progress: () -> Float,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    trackColor: Color = Color.Unspecified,
) {
    // progress is read once during composition, so a change that causes no recomposition is not
    // shown; Compose reads it while drawing.
    UiTree.emit("Progress") { value = progress() }
}

@Composable
fun CircularProgressIndicator(
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    strokeWidth: Dp = Dp(4f),
) {
    UiTree.emit("Progress")
}

/** A "Dialog" node holding its title, text and buttons; dismissing it calls onDismissRequest. */
@Composable
fun AlertDialog(
    onDismissRequest: () -> Unit,
    confirmButton: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    dismissButton: (@Composable () -> Unit)? = null,
    icon: (@Composable () -> Unit)? = null,
    title: (@Composable () -> Unit)? = null,
    text: (@Composable () -> Unit)? = null,
    shape: Shape = RectangleShape,
    containerColor: Color = Color.Unspecified,
    iconContentColor: Color = Color.Unspecified,
    titleContentColor: Color = Color.Unspecified,
    textContentColor: Color = Color.Unspecified,
    tonalElevation: Dp = Dp(0f),
    properties: Any? = null,
) {
    UiTree.emit("Dialog", content = {
        icon?.invoke()
        title?.invoke()
        text?.invoke()
        confirmButton()
        dismissButton?.invoke()
    }) { this.onDismissRequest = onDismissRequest }
}
